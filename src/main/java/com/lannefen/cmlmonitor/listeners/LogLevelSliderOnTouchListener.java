package com.lannefen.cmlmonitor.listeners;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.cmlmonitor.R;

/**
 * Touch listener for the vertical log level slider (levels 0 to 10).
 */
public class LogLevelSliderOnTouchListener implements View.OnTouchListener {

	/** Slider object */
	private Button btnSlider;

	/** LinearLayout of the position's slider */
	private LinearLayout sliderBtnLayout;

	/** ImageView of the background slider scale */
	private ImageView sliderScaleLayout;

	/** Log level value text view */
	private TextView txtLogLevelValue;

	/** Log level label description text view */
	private TextView txtLogLevelLabel;

	/** Resources object */
	private Resources resources;

	/** Level value */
	private int levelValue;

	/** point where the user tap on slider button */
	private float touchPointY;

	/**
	 * Looks up the slider views in the activity, so its layout must already be set. Starts at
	 * level 5.
	 */
	public LogLevelSliderOnTouchListener(Activity activity) {
		// get the resource of the context
		this.resources = activity.getResources();
		// get the slider background reference
		this.sliderScaleLayout = (ImageView) activity.findViewById(R.id.slider_scale_background);
		// get the slider's position reference
		this.sliderBtnLayout = (LinearLayout) activity.findViewById(R.id.slider_btn_layout);
		// get the slider reference
		this.btnSlider = (Button) activity.findViewById(R.id.slider_btn);
		// get the log level reference
		this.txtLogLevelValue = (TextView) activity.findViewById(R.id.txt_log_level_value);
		// get the log level label reference
		this.txtLogLevelLabel = (TextView) activity.findViewById(R.id.txt_log_level_label);
		// set default level to 5
		computeLevel(5);

		// set the point where the user tap on slider button is h/2 (center)
		this.touchPointY = btnSlider.getHeight() / 2;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@SuppressWarnings("boxing")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean response = false;

		if (v.getId() == R.id.slider_btn) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Storing the finger's offset inside the button keeps it from jumping to the
					// finger on move.
					response = true;
					// set the point where the user tap on slider button
					this.touchPointY = event.getY();
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					response = true;
					// get the min margin top of the slider's position
					float minMarginTop = 0f;
					// get the max margin top of the slider's position
					float maxMarginTop = sliderScaleLayout.getLayoutParams().height - btnSlider.getLayoutParams().height + 4;
					// get the slider scale step (10 step)
					float scaleStep = (maxMarginTop / 10);
					// get the half of scale step
					float hflScaleStep = scaleStep / 2;

					// get the position of slider in screen
					final int[] locationOnScreen = new int[2];
					this.sliderBtnLayout.getLocationOnScreen(locationOnScreen);
					int sliderBtnLayoutPosY = locationOnScreen[1];

					// get the margin top of slider position
					float marginTop = event.getRawY() - touchPointY - sliderBtnLayoutPosY;

					// if the marginTop less than min marginTop set the marginTop to min marginTop
					if (marginTop < minMarginTop) {

						marginTop = minMarginTop;
					}
					else {
						if (marginTop > maxMarginTop) {

							// if the marginTop greater than max marginTop set the marginTop to max
							// marginTop
							marginTop = maxMarginTop;
						}
					}

					// set the marginTop to the near scale step
					for (int i = 0; i <= 10; i++) {

						if (marginTop > (i * scaleStep) - hflScaleStep && marginTop <= (i * scaleStep) + hflScaleStep) {
							marginTop = i * scaleStep;

							// compute the current log level
							computeLevel(10 - i);
							break;
						}
					}

					// changer the margin top of slider position
					this.sliderBtnLayout.setPadding(0, (int) marginTop, 0, 0);
					break;
				}
			}
		}

		return response;
	}

	/**
	 * Sets the level.
	 * 
	 * @param levelValue the new level to show
	 */
	public void setLevel(@SuppressWarnings("hiding") int levelValue) {
		float finalMargin = 0f;
		int i = 10 - levelValue;

		// get the max margin top of the slider's position
		float maxMarginTop = sliderScaleLayout.getLayoutParams().height - btnSlider.getLayoutParams().height + 4;
		// get the slider scale step (10 step)
		float scaleStep = (maxMarginTop / 10);
		// set the marginTop to the near scale step
		finalMargin = i * scaleStep;
		// changer the margin top of slider position
		this.sliderBtnLayout.setPadding(0, (int) finalMargin, 0, 0);
		// compute the level to show
		computeLevel(10 - i);
	}

	/**
	 * Compute level.
	 * 
	 * @param levelValue the level value
	 */
	private void computeLevel(@SuppressWarnings("hiding") int levelValue) {

		// Views are updated only when the level changes, so repeated moves within one step do no
		// work.
		if (levelValue != this.levelValue) {

			this.levelValue = levelValue;

			this.txtLogLevelValue.setText(String.valueOf(levelValue));

			// Levels map to five colour bands; 0 alone is labelled none, and 9–10 share the high
			// label with 7–8.
			switch (levelValue) {
				case 0:
				case 1:
					this.btnSlider.setBackgroundResource(R.drawable.slider_green);
					this.txtLogLevelValue.setTextColor(resources.getColor(R.color.green_level));
					this.txtLogLevelLabel.setTextColor(resources.getColor(R.color.green_level));
					this.txtLogLevelLabel.setText(levelValue==0?R.string.none: R.string.low);
					break;

				case 2:
				case 3:
					this.btnSlider.setBackgroundResource(R.drawable.slider_light_green);
					this.txtLogLevelValue.setTextColor(resources.getColor(R.color.light_green_level));
					this.txtLogLevelLabel.setTextColor(resources.getColor(R.color.light_green_level));
					this.txtLogLevelLabel.setText(R.string.low);
					break;

				case 4:
				case 5:
				case 6:
					this.btnSlider.setBackgroundResource(R.drawable.slider_yellow);
					this.txtLogLevelValue.setTextColor(resources.getColor(R.color.yellow_level));
					this.txtLogLevelLabel.setTextColor(resources.getColor(R.color.yellow_level));
					this.txtLogLevelLabel.setText(R.string.medium);
					break;

				case 7:
				case 8:
					this.btnSlider.setBackgroundResource(R.drawable.slider_orange);
					this.txtLogLevelValue.setTextColor(resources.getColor(R.color.orange_level));
					this.txtLogLevelLabel.setTextColor(resources.getColor(R.color.orange_level));
					this.txtLogLevelLabel.setText(R.string.high);
					break;

				case 9:
				case 10:
					this.btnSlider.setBackgroundResource(R.drawable.slider_red);
					this.txtLogLevelValue.setTextColor(resources.getColor(R.color.red_level));
					this.txtLogLevelLabel.setTextColor(resources.getColor(R.color.red_level));
					this.txtLogLevelLabel.setText(R.string.high);
					break;
			}
		}
	}

	/**
	 * Gets the selected level.
	 * 
	 * @return the selected level
	 */
	@SuppressWarnings("boxing")
	public Integer getSelectedLevel() {

		return this.levelValue;
	}
}
