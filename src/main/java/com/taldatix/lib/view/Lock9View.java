/*
 * Draws a 3x3 gesture pattern pad and reports the sequence of touched cells as a string of digits.
 * Nine NodeView children numbered 1 to 9 are created once, then laid out as a square grid. While a
 * finger moves, each newly hit node is highlighted, its number is appended to passwordBuilder and
 * a segment from the previous node is added to lineList; onDraw paints those segments plus a line
 * to the finger. ACTION_UP hands the digits to the CallBack, and both UP and CANCEL then reset all
 * this state.
 */
package com.taldatix.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldatix.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码图案
 */
public class Lock9View extends ViewGroup {

    /**
     * Each pair is one segment between two nodes joined in order during the current gesture.
     */
    private List<Pair<NodeView, NodeView>> lineList = new ArrayList<Pair<NodeView, NodeView>>();

    private Paint paint;
    /**
     * The last node joined; null means no gesture has touched a node yet.
     */
    private NodeView currentNode;
    /**
     * Last touch position, the loose end of the line drawn from currentNode.
     */
    private float x;
    private float y;
    private CallBack callBack;
    /**
     * Node numbers in the order they were hit, e.g. "1235".
     */
    private StringBuilder passwordBuilder = new StringBuilder();

    private int lineColor;
    private float lineWidth;
    private float padding;
    private float spacing;

    public Lock9View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context) {
        this(context, null);
    }

    /**
     * Hit-tests against child bounds with the left and top edges inclusive; touches in the padding
     * or spacing gaps return null and add nothing.
     */
    private NodeView getNodeAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            NodeView node = (NodeView) getChildAt(i);
            if (x >= node.getLeft() && x < node.getRight() &&
                    y >= node.getTop() && y < node.getBottom()) {
                return node;
            }
        }
        return null;
    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Lock9View);
        this.lineColor = a.getColor(R.styleable.Lock9View_lock9_lineColor,
                this.getResources().getColor(R.color.tab_default_color_alpha));
        // getDimension returns these defaults unchanged when the attribute is absent, so 30 and 60
        // are raw pixels.
        this.lineWidth = a.getDimension(R.styleable.Lock9View_lock9_lineWidth, 30);
        this.padding = a.getDimension(R.styleable.Lock9View_lock9_padding, 60);
        this.spacing = a.getDimension(R.styleable.Lock9View_lock9_spacing, 60);

        a.recycle();

        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);

        // Row-major numbering: child index i holds number i + 1 and sits at row i / 3, column i %
        // 3 in onLayout.
        for (int i = 0; i < 9; i++) {
            NodeView node = new NodeView(getContext(), i + 1);
            addView(node);
        }
        // A ViewGroup skips onDraw unless this flag is cleared, so without it no lines would
        // appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reapplied on every draw because setLineWidth can change lineColor after the paint was
        // set up.
        paint.setColor(lineColor);
        for (Pair<NodeView, NodeView> p : lineList) {
            canvas.drawLine(p.first.getCenterX(), p.first.getCenterY(), p.second.getCenterX(), p.second.getCenterY(), paint);
        }
        if (currentNode != null) {
            canvas.drawLine(currentNode.getCenterX(), currentNode.getCenterY(), x, y, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Width minus both paddings and both gaps, split three ways: at 900 px with 60 padding
            // and spacing, size is 220 and the centre node spans left 340 to 560.
            int size = (int) ((r - l - this.padding * 2 - this.spacing * 2) / 3);
            for (int i = 0; i < 9; i++) {
                NodeView node = (NodeView) getChildAt(i);
                int row = i / 3;
                int col = i % 3;
                int tt = (int) (row * (size + this.spacing) + this.padding);
                int ll = (int) (col * (size + this.spacing) + this.padding);
                node.layout(ll, tt, ll + size, tt + size);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View node = getChildAt(i);
            node.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // 设置宽高相等
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN and MOVE share one path, so a gesture can begin when a drag first enters a
            // node.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN: {
                x = event.getX();
                y = event.getY();
                NodeView node = getNodeAt(x, y);
                if (currentNode == null) {
                    if (node != null) {
                        currentNode = node;
                        currentNode.setHighLighted(true);
                        passwordBuilder.append(currentNode.getNum());
                        invalidate();
                    }
                } else {
                    // Nodes already highlighted are skipped, so each number appears at most once
                    // in a gesture.
                    if (node != null && !node.isHighLighted()) {
                        node.setHighLighted(true);
                        Pair<NodeView, NodeView> line = new Pair<NodeView, NodeView>(currentNode, node);
                        lineList.add(line);
                        currentNode = node;
                        passwordBuilder.append(currentNode.getNum());
                    }
                    // Redraws on every move even without a new node, so the loose line follows the
                    // finger.
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A touch that never hit a node leaves everything untouched and reports nothing.
                if (passwordBuilder.length() > 0) {
                    // CANCEL clears the gesture without calling onFinish.
                    if (callBack != null && event.getAction() == MotionEvent.ACTION_UP) {
                        callBack.onFinish(passwordBuilder.toString());
                    }
                    lineList.clear();
                    currentNode = null;
                    passwordBuilder.setLength(0);

                    for (int i = 0; i < getChildCount(); i++) {
                        NodeView node = (NodeView) getChildAt(i);
                        node.setHighLighted(false);
                    }
                    invalidate();
                }
                break;
            }
        }
        // Claiming every event, DOWN included, keeps the MOVE and UP events of the same gesture
        // coming to this view.
        return true;
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only false has an effect: lines become transparent for this and every later gesture, since
     * nothing here restores lineColor.
     */
    public void setLineWidth(boolean isHighLighted) {
        if (!isHighLighted) {
            this.lineColor = this.getResources().getColor(android.R.color.transparent);
            postInvalidate();
        }
    }

    private class NodeView extends View {
        private int num;
        private boolean highLighted = false;

        public NodeView(Context context, int num) {
            super(context);
            this.num = num;
            setBackgroundResource(R.drawable.lock_default_bg);
        }

        public int getCenterX() {
            // Left and right are in the parent's coordinates, the same space as the touch
            // positions and the drawn lines.
            return (getLeft() + getRight()) / 2;
        }

        public int getCenterY() {
            return (getTop() + getBottom()) / 2;
        }

        public int getNum() {
            return num;
        }

        public boolean isHighLighted() {
            return highLighted;
        }

        public void setHighLighted(boolean highLighted) {
            // The background is only swapped when the state actually changes.
            if (this.highLighted != highLighted) {
                this.highLighted = highLighted;
                setBackgroundResource(highLighted ? R.drawable.lock_set_bg : R.drawable.lock_default_bg);
            }
        }
    }

    public interface CallBack {
        /**
         * Receives the digit string of a finished gesture, called only on ACTION_UP and only when
         * at least one node was hit.
         */
        void onFinish(String password);
    }
}
