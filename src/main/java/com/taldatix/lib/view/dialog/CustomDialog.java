/*
 * A dialog that shows one of seven layouts from a single inflated view tree, picked by an integer
 * type: a plain message, an error, success or warning hint with an icon animation, a spinning
 * progress wheel, a confirm/cancel pair, or a titled list. The constructor stores the type and
 * loads the animations, onCreate inflates the layout, looks up every view and calls initUiByType
 * to show or hide sections, and onStart plays the entrance and type-specific animations each time
 * the dialog starts. The setters route text and listeners to whichever widget the current type
 * uses, so the type should be set before content is filled in.
 */
package com.taldatix.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.taldatix.lib.R;

public class CustomDialog extends Dialog {
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int PROGRESS_TYPE = 4;
	public static final int CONFIRM_TYPE = 5;
	public static final int LIST_TYPE = 6;

	/**
	 * Loaded once in the constructor and reused every time the dialog starts, so a replayed
	 * animation restarts the same instance.
	 */
	private Animation mSuccessBowAnim;
	private Animation mErrorInAnim;
	private Animation mErrorXInAnim;
	private Animation mDialogInAnim;
	private Animation mDialogOutAnim;
	private Animation mOverlayOutAnim;

	private View mDialogView;
	private ImageView mImgClose;

	private ImageView mHintBg;
	private ImageView mHintIcon;
	private TextView mHintTitle;
	private SuccessTickView mSuccessTick;
	private TextView mTextContent;
	private Button mBtnOk;

	private Button mConfirmButton;
	private Button mCancelButton;
	private TextView mTextTitle;

	private TextView mTextProgressTitle;

	private LinearLayout mListLayout;
	private TextView mTextListTitle;
	private Button mBtnSubmit;
	private ListView mListView;

	private CardView mCardContentLayout;
	private LinearLayout msgLayout;
	private FrameLayout hintLayout;
	private FrameLayout buttonLayout;
	private LinearLayout progressLayout;
	private ProgressWheel wheel;

	/**
	 * One of the *_TYPE constants; it decides which sections initUiByType shows and which widget
	 * the title, message and button setters write to.
	 */
	private int type;

	public CustomDialog(Context context) {
		// A themeResId of 0 and a type of 0 give the platform default theme and NORMAL_TYPE.
		this(context, 0);
	}

	public CustomDialog(Context context, int themeResId) {
		this(context, themeResId, 0);
	}

	public CustomDialog(Context context, int themeResId, int type) {
		super(context, themeResId);
		this.type = type;
		mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
		mErrorInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);
		mErrorXInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.error_x_in);
		mDialogInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_show);
		mDialogOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_dismiss);
		// Fades the whole dialog window rather than one view by writing the window alpha each
		// frame: at interpolatedTime 0.25 the alpha is 0.75, reaching 0 at the end of its 120 ms.
		mOverlayOutAnim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				WindowManager.LayoutParams wlp = getWindow().getAttributes();
				wlp.alpha = 1 - interpolatedTime;
				getWindow().setAttributes(wlp);
			}
		};
		mOverlayOutAnim.setDuration(120);
	}

	/**
	 * Relies on the view fields assigned in onCreate, so it only has effect once the dialog has
	 * been created. PROGRESS_TYPE and CONFIRM_TYPE make the dialog non-cancelable, so back and
	 * outside taps don't close it, while every other type is cancelable.
	 */
	private void initUiByType() {
		switch (type) {
			case NORMAL_TYPE:
				setCancelable(true);
				msgLayout.setVisibility(View.VISIBLE);
				mImgClose.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				hintLayout.setVisibility(View.GONE);
				mBtnOk.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				break;
			case ERROR_TYPE:
				setCancelable(true);
				msgLayout.setVisibility(View.VISIBLE);
				mImgClose.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				mHintIcon.setBackgroundResource(R.drawable.error_center_x);
				mHintBg.setBackgroundResource(R.drawable.error_circle);
				mSuccessTick.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				break;
			case SUCCESS_TYPE:
				setCancelable(true);
				msgLayout.setVisibility(View.VISIBLE);
				mImgClose.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				// The success hint has no static icon because the tick view draws the check mark
				// in playAnimation.
				mHintIcon.setBackgroundResource(0);
				mHintBg.setBackgroundResource(R.drawable.success_circle);
				mListLayout.setVisibility(View.GONE);
				break;
			case WARNING_TYPE:
				setCancelable(true);
				msgLayout.setVisibility(View.VISIBLE);
				mImgClose.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				mHintIcon.setBackgroundResource(R.drawable.warning_sigh);
				mHintBg.setBackgroundResource(R.drawable.warning_circle);
				mSuccessTick.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				break;
			case PROGRESS_TYPE:
				setCancelable(false);
				msgLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				mImgClose.setVisibility(View.GONE);

				// The wheel starts spinning as soon as the layout is set up, in the light red
				// color unless setBarColor changes it later.
				wheel.setBarColor(getContext().getResources().getColor(R.color.light_red));
				wheel.spin();
				break;
			case CONFIRM_TYPE:
				setCancelable(false);
				msgLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
				mListLayout.setVisibility(View.GONE);
				mImgClose.setVisibility(View.VISIBLE);

				break;
			case LIST_TYPE:
				setCancelable(true);
				mListLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				hintLayout.setVisibility(View.GONE);
				// Clears the card background so the list section supplies its own look instead of
				// sitting on the card.
				mCardContentLayout.setCardBackgroundColor(Color.TRANSPARENT);
				mImgClose.setVisibility(View.GONE);
				break;
			// Any unknown type value falls back to the plain-message layout with the close icon
			// shown.
			default:
				setCancelable(true);
				msgLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
				hintLayout.setVisibility(View.GONE);
				mBtnOk.setVisibility(View.GONE);
				mListLayout.setVisibility(View.GONE);
				mImgClose.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * play anim by dialog type
	 */
	private void playAnimation() {
		// Warning reuses the error frame and icon animations; success first makes the tick
		// visible, since initUiByType does not hide it for success, then animates it alongside the
		// circle.
		if (type == ERROR_TYPE) {
			mHintBg.startAnimation(mErrorInAnim);
			mHintIcon.startAnimation(mErrorXInAnim);
		} else if (type == WARNING_TYPE) {
			mHintBg.startAnimation(mErrorInAnim);
			mHintIcon.startAnimation(mErrorXInAnim);
		} else if (type == SUCCESS_TYPE) {
			mSuccessTick.setVisibility(View.VISIBLE);
			mSuccessTick.startTickAnim();
			mHintBg.startAnimation(mSuccessBowAnim);
		}
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Returns 0 while the wheel is not yet looked up, that is before onCreate has run.
	 */
	public float getProgress() {
		return wheel != null ? wheel.getProgress() : 0;
	}

	public int getType() {
		return type;
	}

	/**
	 * Reports false rather than failing when the wheel has not been looked up yet.
	 */
	public boolean isSpinning() {
		return wheel != null ? wheel.isSpinning() : false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		// The content frame holds the whole inflated layout, so the entrance animation in onStart
		// moves the dialog as one piece.
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

		mCardContentLayout = (CardView) findViewById(R.id.content_layout);

		msgLayout = (LinearLayout) findViewById(R.id.msg_layout);
		hintLayout = (FrameLayout) findViewById(R.id.hint_layout);
		mHintIcon = (ImageView) findViewById(R.id.hint_icon);
		mHintBg = (ImageView) findViewById(R.id.hint_bg);
		mHintTitle = (TextView) findViewById(R.id.hint_title);
		mSuccessTick = (SuccessTickView) findViewById(R.id.successTickView);
		mTextContent = (TextView) findViewById(R.id.content);
		mBtnOk = (Button) findViewById(R.id.btn_ok);

		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		wheel = (ProgressWheel) findViewById(R.id.progressWheel);
		mTextProgressTitle = (TextView) findViewById(R.id.progress_title);

		buttonLayout = (FrameLayout) findViewById(R.id.button_layout);
		mConfirmButton = (Button) findViewById(R.id.btn_confirm);
		mCancelButton = (Button) findViewById(R.id.btn_cancel);
		mTextTitle = (TextView) findViewById(R.id.title);

		mListLayout = (LinearLayout) findViewById(R.id.list_layout);
		mTextListTitle = (TextView) findViewById(R.id.list_title);
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mImgClose = (ImageView) findViewById(R.id.close_dialog);

		// Must follow all the lookups above, because it changes the visibility of these views.
		initUiByType();

		mImgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so hiding and showing the dialog again replays both the entrance
		// and the type animation.
		mDialogView.startAnimation(mDialogInAnim);
		playAnimation();
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * The divider is rebuilt from a plain color and given a fixed height of 2 pixels.
	 */
	public void setAdapter(ListAdapter adapter, int dividerColor) {
		mListView.setAdapter(adapter);
		mListView.setDivider(new ColorDrawable(dividerColor));
		mListView.setDividerHeight(2);
	}
	/**
	 * The argument is a color resource id, resolved through the context's resources, not a raw
	 * color value.
	 */
	public void setBarColor(int id) {
		if (wheel != null) {
			wheel.setBarColor(getContext().getResources().getColor(id));
		}
	}

	/**
	 * In LIST_TYPE both this and setConfirmButton set the single submit button, so whichever is
	 * called last decides its text and listener.
	 */
	public void setCancelButton(CharSequence text, final View.OnClickListener listener) {
		if (type == LIST_TYPE) {
			mBtnSubmit.setText(text);
			mBtnSubmit.setOnClickListener(listener);
		} else {
			mCancelButton.setText(text);
			mCancelButton.setOnClickListener(listener);
		}
	}

	public void setConfirmButton(CharSequence text, final View.OnClickListener listener) {
		if (type == LIST_TYPE) {
			mBtnSubmit.setText(text);
			mBtnSubmit.setOnClickListener(listener);
		} else {
			mConfirmButton.setText(text);
			mConfirmButton.setOnClickListener(listener);
		}
	}
	public void setListTitle(int id) {
		mTextListTitle.setText(id);
	}
	public void setListTitle(CharSequence text) {
		mTextListTitle.setText(text);
	}
	/**
	 * A later show(true) replaces this listener with one that dismisses the dialog, so a custom
	 * listener set before it is lost.
	 */
	public void setOkButton(final View.OnClickListener listener) {
		mBtnOk.setOnClickListener(listener);
	}

	public void setOkButton(CharSequence text, final View.OnClickListener listener) {
		mBtnOk.setText(text);
		mBtnOk.setOnClickListener(listener);
	}

	public void setProgress(float progress) {
		if (wheel != null) {
			wheel.setProgress(progress);
		}
	}
	/**
	 * Picks the title view for the current type; LIST_TYPE and unknown types leave every title
	 * unchanged, and the null checks drop the text if called before onCreate has found the views.
	 */
	public void setTextTitle(int id) {
		switch (type) {
			case PROGRESS_TYPE:
				if (mTextProgressTitle != null) {
					mTextProgressTitle.setText(id);
				}
				break;
			case CONFIRM_TYPE:
				if (mTextTitle != null) {
					mTextTitle.setText(id);
				}
				break;
			case NORMAL_TYPE:
			case ERROR_TYPE:
			case SUCCESS_TYPE:
			case WARNING_TYPE:
				if (mHintTitle != null) {
					// The hint title is made visible here, so it only appears once a title is set.
					mHintTitle.setVisibility(View.VISIBLE);
					mHintTitle.setText(id);
				}
				break;
		}
	}
	public void setTextTitle(String title) {
		switch (type) {
			case PROGRESS_TYPE:
				if (mTextProgressTitle != null) {
					mTextProgressTitle.setText(title);
				}
				break;
			case CONFIRM_TYPE:
				if (mTextTitle != null) {
					mTextTitle.setText(title);
				}
				break;
			case NORMAL_TYPE:
			case ERROR_TYPE:
			case SUCCESS_TYPE:
			case WARNING_TYPE:
				if (mHintTitle != null) {
					mHintTitle.setVisibility(View.VISIBLE);
					mHintTitle.setText(title);
				}
				break;
		}
	}
	/**
	 * Reapplies the section visibility for the new type, which needs the views from onCreate, and
	 * also changes where later title, message and button calls go.
	 */
	public void setType(int type) {
		this.type = type;
		initUiByType();
	}

	/**
	 * Only the four message-style types show body text; for progress, confirm and list types the
	 * text is not applied.
	 */
	public void setmMessasge(int id) {
		switch (type) {
			case NORMAL_TYPE:
			case ERROR_TYPE:
			case SUCCESS_TYPE:
			case WARNING_TYPE:
				if (mTextContent != null) {
					mTextContent.setVisibility(View.VISIBLE);
					mTextContent.setText(id);
				}
				break;
		}
	}
	public void setmMessasge(String message) {
		switch (type) {
			case NORMAL_TYPE:
			case ERROR_TYPE:
			case SUCCESS_TYPE:
			case WARNING_TYPE:
				if (mTextContent != null) {
					mTextContent.setVisibility(View.VISIBLE);
					mTextContent.setText(message);
				}
				break;
		}
	}

	/**
	 * Shows the dialog only when anim is true, then makes the OK button dismiss it; with false
	 * nothing is shown.
	 */
	public void show(boolean anim) {
		if (anim) {
			show();
			mBtnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	/**
	 * Stops a running wheel before calling spin again, so calling this while spinning restarts the
	 * spin instead of stacking a second start.
	 */
	public void spin() {
		if (wheel != null) {
			if (wheel.isSpinning()) {
				wheel.stopSpinning();
			}
			wheel.spin();
		}
	}

	/**
	 * Checks isSpinning first, so calling this on a stopped wheel or before onCreate does nothing.
	 */
	public void stopSpinning() {
		if (wheel != null && wheel.isSpinning()) {
			wheel.stopSpinning();
		}
	}
}
