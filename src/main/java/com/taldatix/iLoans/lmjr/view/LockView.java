/*
 * Draws a 3 by 3 grid of round cells. Cells whose number appears in the pattern string are filled
 * and the rest are only outlined, with cells numbered 1 to 9 row by row from the top left.
 * setPattern parses each character as a digit into the selected list and requests a redraw.
 * onLayout derives cellSize from the measured width, and onDraw places every cell from that size.
 */
package com.taldatix.iLoans.lmjr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LockView extends View {

    private ArrayList<Integer> selected = new ArrayList<>();

    /**
     * Used both as the paint's stroke width and as the inset of the first cell from the top-left
     * corner, so outlines are not cut off at the edges.
     */
    private float strokeWidth = 3;
    private Paint paint;

    private int cellSize;
    /**
     * Gap in pixels between cells; it is also subtracted three times from the width when cellSize
     * is computed.
     */
    private int cellSpacing = 16;


    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);


    }

    public void setPattern(String pattern) {

        if (pattern == null) return;

        // A pattern longer than 9 characters is ignored and the previous selection stays.
        if (pattern.length() > 9) {

            return;

        }

        if (selected == null) {

            selected = new ArrayList<>();

        } else {

            selected.clear();

        }

        for (int index = 0; index < pattern.length(); index++) {

            // Each character must be a digit, or Integer.parseInt throws; a 0 is stored but
            // matches no cell. Example: "159" fills the top-left, centre and bottom-right cells.
            int number = Integer.parseInt(String.valueOf(pattern.charAt(index)));

            selected.add(number);

        }

        invalidate();

    }


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        // current runs 1 to 9 across each row in turn, matching the digits from setPattern.
        int current = 1;

        for (int row = 0; row < 3; row++) {



            for (int column = 0; column < 3; column++) {

                if (selected.contains(current)) {

                    paint.setStyle(Paint.Style.FILL_AND_STROKE);

                    paint.setColor(Color.WHITE);

                } else {

                    paint.setStyle(Paint.Style.STROKE);

                    paint.setColor(Color.WHITE);

                }

                // Left edge is strokeWidth + column * (cellSize + cellSpacing); with cellSize 80
                // and spacing 16, column 2 starts at 3 + 2 * 96 = 195. A corner radius of half the
                // cell turns each square into a circle.
                canvas.drawRoundRect(

                        new RectF(strokeWidth + (column * (cellSize + cellSpacing)),
                                      strokeWidth + (row * (cellSize + cellSpacing)),
                                      strokeWidth + (column * (cellSize + cellSpacing)) + cellSize,
                                      strokeWidth + (row * (cellSize + cellSpacing)) + cellSize),
                        cellSize / 2f,
                        cellSize / 2f, paint);

                current++;
            }


        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Integer division; example: width 300 and no padding gives (300 - 48) / 3 = 84.
        cellSize = (getMeasuredWidth() - getPaddingRight() - getPaddingLeft() - (3 * cellSpacing)) / 3;

    }
}
