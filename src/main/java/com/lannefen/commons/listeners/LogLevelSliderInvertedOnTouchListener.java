/*
 * Turns drags on a vertical slider button into an integer level from 0 at the bottom to 10 at the
 * top. The button moves by changing its container's top padding and snaps to eleven stops. Both
 * onTouch and setLevel position the button, then pass the level to computeLevel, which stores it
 * and recolors the button, number and label from red at low levels to green at high ones.
 */
package com.lannefen.commons.listeners;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannefen.commons.R;

public class LogLevelSliderInvertedOnTouchListener implements View.OnTouchListener {
	private Resources resources;
	/** La layout che contiene la scala. */
	private ImageView sliderScaleLayout;
	/** La view con l'icona del rollino della scala. */
	private LinearLayout sliderBtnLayout;

	/** Il rollino della scala. */
	private Button btnSlider;

	/** il valore numerico del rollino/livello. */
	private TextView txtLogLevelValue;

	/** la scritta associata al valore numerico del rollino/livello. */
	private TextView txtLogLevelLabel;

	/**
	 * Finger offset inside the button from the last ACTION_DOWN, subtracted while dragging so the
	 * grab point stays under the finger.
	 */
	private float touchPointY;

	private int levelValue;

	public LogLevelSliderInvertedOnTouchListener(final Activity activity) {
		this.resources = activity.getResources();
		this.sliderScaleLayout = (ImageView) activity
				.findViewById(R.id.slider_scale_background);
		this.sliderBtnLayout = (LinearLayout) activity
				.findViewById(R.id.slider_btn_layout);
		this.btnSlider = (Button) activity.findViewById(R.id.slider_btn);
		this.txtLogLevelValue = (TextView) activity
				.findViewById(R.id.txt_log_level_value);
		this.txtLogLevelLabel = (TextView) activity
				.findViewById(R.id.txt_log_level_label);

		// levelValue is still 0, so the change check passes and the views get painted for level 5.
		computeLevel(5);

		this.touchPointY = this.btnSlider.getHeight() / 2;

	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean response = false;
		// Consumes ACTION_DOWN and ACTION_MOVE on the slider button only; other actions and views
		// return false.
		if (v.getId() == R.id.slider_btn) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				response = true;
				this.touchPointY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				response = true;
				// E.g. scale 200 and button 44 give a travel of 200 - 44 + 4 = 160 pixels, steps
				// of 16 and half steps of 8.
				final float maxMarginTop = this.sliderScaleLayout
						.getLayoutParams().height
						- this.btnSlider.getLayoutParams().height + 4;
				final float scaleStep = maxMarginTop / 10;
				final float haflScaleStep = scaleStep / 2;
				final int[] locationOnScreen = new int[2];
				this.sliderBtnLayout.getLocationOnScreen(locationOnScreen);
				final int sliderBtnLayoutPosY = locationOnScreen[1];

				// Finger screen Y minus grab offset minus the container's screen top is the wanted
				// padding.
				float marginTop = event.getRawY() - this.touchPointY
						- sliderBtnLayoutPosY;
				if (marginTop < 0) {
					marginTop = 0;
				} else if (marginTop > maxMarginTop) {
					marginTop = maxMarginTop;
				}
				// With steps of 16, padding 30 lies in (24, 40], snaps to 32 and gives level 10 -
				// 2 = 8; a zero travel leaves every window empty and the level unchanged.
				for (int i = 0; i <= 10; i++) {
					if (marginTop > (i * scaleStep - haflScaleStep)
							&& marginTop <= (i * scaleStep + haflScaleStep)) {
						marginTop = scaleStep * i;
						computeLevel(10 - i);
						break;
					}
				}
				this.sliderBtnLayout.setPadding(0, (int) marginTop, 0, 0);
				break;
			default:
				break;
			}
		}
		return response;
	}

	/**
	 * Level 3 gives index 7 and, with steps of 16, padding 112; 10 - index restores 3 for
	 * computeLevel. For levels outside 0..10, computeLevel updates only the number.
	 */
	public void setLevel(int level) {
		level = 10 - level;
		final float scaleStep = (this.sliderScaleLayout.getLayoutParams().height
				- this.btnSlider.getLayoutParams().height + 4) / 10.0F;
		final float marginTop = scaleStep * level;
		this.sliderBtnLayout.setPadding(0, (int) marginTop, 0, 0);
		computeLevel(10 - level);
	}

	private void computeLevel(final int level) {
		// Verifichiamo che il nuovo livello sia diverso dal vecchio.
		if (level != this.levelValue) {
			// Skips unchanged levels so repeated moves within one stop do nothing.
			this.levelValue = level;
			// Assegnazione del valore numerico.
			this.txtLogLevelValue.setText(String.valueOf(level));
			// Creazione del giusto tipo di label e colore.
			switch (level) {
			// 0–1 red, 2–3 orange, 4–6 yellow, 7–8 light green, 9–10 green; only 0 gets the none
			// label.
			case 0:
			case 1:
				this.btnSlider.setBackgroundResource(R.drawable.bg_slider_red);
				this.txtLogLevelValue
						.setTextColor(this.resources.getColor(R.color.red_level));
				this.txtLogLevelLabel
						.setTextColor(this.resources.getColor(R.color.red_level));
				this.txtLogLevelLabel
						.setText(level == 0 ? R.string.none : R.string.bad);
				break;
			case 2:
			case 3:
				this.btnSlider.setBackgroundResource(R.drawable.bg_slider_orange);
				this.txtLogLevelValue
						.setTextColor(this.resources.getColor(R.color.orange_level));
				this.txtLogLevelLabel
						.setTextColor(this.resources.getColor(R.color.orange_level));
				this.txtLogLevelLabel.setText(R.string.bad);
				break;
			case 4:
			case 5:
			case 6:
				this.btnSlider.setBackgroundResource(R.drawable.bg_slider_yellow);
				this.txtLogLevelValue
						.setTextColor(this.resources.getColor(R.color.yellow_level));
				this.txtLogLevelLabel
						.setTextColor(this.resources.getColor(R.color.yellow_level));
				this.txtLogLevelLabel.setText(R.string.medium);
				break;
			case 7:
			case 8:
				this.btnSlider
						.setBackgroundResource(R.drawable.bg_slider_light_green);
				this.txtLogLevelValue
						.setTextColor(this.resources.getColor(R.color.light_green_level));
				this.txtLogLevelLabel
						.setTextColor(this.resources.getColor(R.color.light_green_level));
				this.txtLogLevelLabel.setText(R.string.good);
				break;
			case 9:
			case 10:
				this.btnSlider.setBackgroundResource(R.drawable.bg_slider_green);
				this.txtLogLevelValue
						.setTextColor(this.resources.getColor(R.color.green_level));
				this.txtLogLevelLabel
						.setTextColor(this.resources.getColor(R.color.green_level));
				this.txtLogLevelLabel.setText(R.string.good);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Last level from the constructor, a drag or setLevel.
	 */
	public Integer getSelectedLevel() {
		return this.levelValue;
	}
}
