/*
 * Maps drags on a vertical slider button to an integer level, 10 at the top stop and 0 at the
 * bottom. The button shifts through its container's top padding and snaps to one of eleven evenly
 * spaced stops. onTouch and setLevel compute the position and pass the level to computeLevel,
 * which keeps it for getSelectedLevel and recolors the views. The colors run from green for low
 * levels to red for high ones, the reverse of LogLevelSliderInvertedOnTouchListener.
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

/**
 * The constructor looks up its views in the given activity, so its layout must hold every id used
 * there; register the listener on the slider_btn button.
 */
public class LogLevelSliderOnTouchListener implements View.OnTouchListener {
    private Resources   resources;
    /** La layout che contiene la scala.   */
    private ImageView   sliderScaleLayout;
    /** La view con l'icona del rollino della scala.*/
    private LinearLayout sliderBtnLayout;

    /** Il rollino della scala.*/
    private Button btnSlider;
    
    /** il valore numerico del rollino/livello.*/
    private TextView txtLogLevelValue;
    
    /** la scritta associata al valore numerico del rollino/livello.*/
    private TextView txtLogLevelLabel;
    
    /**
     * Y of the finger inside the button at ACTION_DOWN; keeps the button from jumping, so its grab
     * point follows the finger.
     */
    private float touchPointY; 
    
    /**
     * Starts at 0 and becomes 5 in the constructor.
     */
    private int levelValue;
    
    public LogLevelSliderOnTouchListener( Activity activity ) {
        resources = activity.getResources();
        sliderScaleLayout = (ImageView) activity.findViewById( R.id.slider_scale_background );
        sliderBtnLayout = (LinearLayout) activity.findViewById( R.id.slider_btn_layout );
        btnSlider = (Button) activity.findViewById( R.id.slider_btn );
        txtLogLevelValue = (TextView) activity.findViewById( R.id.txt_log_level_value );
        txtLogLevelLabel = (TextView) activity.findViewById( R.id.txt_log_level_label );
        
        // Differs from the initial 0, so computeLevel paints the views for 5.
        computeLevel( 5 );
        
        // Fallback offset, overwritten by the first ACTION_DOWN.
        touchPointY = btnSlider.getHeight()/2;
        
    }

    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        boolean response = false;
        // Events from other views fall through and return false; returning true on down and move
        // keeps the rest of the gesture coming.
        if( v.getId() == R.id.slider_btn ) {
            switch( event.getAction() ) {
                case ( MotionEvent.ACTION_DOWN ): {
                    response = true;
                    touchPointY = event.getY();
                    break;
                }    
                case ( MotionEvent.ACTION_MOVE ): {
                    response = true;
                    // Uses declared layout heights: scale 250 and button 54 give 250 - 54 + 4 =
                    // 200, steps of 20, half steps of 10.
                    final float maxMarginTop = sliderScaleLayout.getLayoutParams().height-btnSlider.getLayoutParams().height + 4;
                    final float scaleStep = maxMarginTop/10;
                    final float haflScaleStep = scaleStep/2;
                    final int[] locationOnScreen = new int[2];
                    sliderBtnLayout.getLocationOnScreen( locationOnScreen );
                    final int sliderBtnLayoutPosY = locationOnScreen[1];

                    float marginTop = event.getRawY()-touchPointY-sliderBtnLayoutPosY;
                    if( marginTop < 0 ) {
                        marginTop = 0;
                    } else if( marginTop > maxMarginTop ) {
                        marginTop = maxMarginTop;
                    }
                    for( int i=0 ; i<=10 ; i++ ) {
                        // Padding 95 lies in (90, 110] for i = 5, snaps to 100 and gives level 5;
                        // padding 0 falls in the window for i = 0, (-10, 10], giving level 10.
                        if( marginTop > ( i*scaleStep - haflScaleStep ) && marginTop <= ( i*scaleStep + haflScaleStep ) ) {
                            marginTop = scaleStep*i;
                            computeLevel( 10-i );
                            break;
                        }
                    }
                    sliderBtnLayout.setPadding( 0, (int)marginTop , 0, 0 );
                    break;
                }
            }
        } 
        return response;
    }
    
    /**
     * Converts a level to its stop index from the top, 10 - level, and sets the padding to index
     * times step, e.g. level 8 with steps of 20 gives 40; the second 10 - level turns the index
     * back.
     */
    public void setLevel(int level) {
    	level = 10 - level;
    	final float scaleStep = (sliderScaleLayout.getLayoutParams().height-btnSlider.getLayoutParams().height + 4)/10.0F;
		final float marginTop = scaleStep*level;
        sliderBtnLayout.setPadding( 0, (int)marginTop, 0, 0 );
        computeLevel(10 - level);
    }
    
    private void computeLevel( int level ) {
        //Verifichiamo che il nuovo livello sia diverso dal vecchio.
        if( level != levelValue ) {
            // Reached only on a change, so moves within one stop cost no view updates.
            levelValue = level;
            //Assegnazione del valore numerico.
            txtLogLevelValue.setText( String.valueOf( level ) );
            //Creazione del giusto tipo di label e colore.
            switch( level ) {
                // 0–1 green with label none or low, 2–3 light green low, 4–6 yellow medium, 7–8
                // orange high, 9–10 red high; other values change only the number.
                case( 0 ): 
                case( 1 ): {
                    btnSlider.setBackgroundResource( R.drawable.bg_slider_green );
                    txtLogLevelValue.setTextColor( resources.getColor( R.color.green_level ) );
                    txtLogLevelLabel.setTextColor( resources.getColor( R.color.green_level ) );
                    txtLogLevelLabel.setText( level==0 ? R.string.none : R.string.low );
                    break;
                }
                case( 2 ): 
                case( 3 ): {
                    btnSlider.setBackgroundResource( R.drawable.bg_slider_light_green );
                    txtLogLevelValue.setTextColor( resources.getColor( R.color.light_green_level ) );
                    txtLogLevelLabel.setTextColor( resources.getColor( R.color.light_green_level ) );
                    txtLogLevelLabel.setText( R.string.low );
                    break;
                }
                case( 4 ): 
                case( 5 ):
                case( 6 ): {
                    btnSlider.setBackgroundResource( R.drawable.bg_slider_yellow );
                    txtLogLevelValue.setTextColor( resources.getColor( R.color.yellow_level ) );
                    txtLogLevelLabel.setTextColor( resources.getColor( R.color.yellow_level ) );
                    txtLogLevelLabel.setText( R.string.medium );
                    break;
                }
                case( 7 ): 
                case( 8 ): {
                    btnSlider.setBackgroundResource( R.drawable.bg_slider_orange );
                    txtLogLevelValue.setTextColor( resources.getColor( R.color.orange_level ) );
                    txtLogLevelLabel.setTextColor( resources.getColor( R.color.orange_level ) );
                    txtLogLevelLabel.setText( R.string.high );
                    break;
                }
                case( 9 ): 
                case( 10 ): {
                    btnSlider.setBackgroundResource( R.drawable.bg_slider_red );
                    txtLogLevelValue.setTextColor( resources.getColor( R.color.red_level ) );
                    txtLogLevelLabel.setTextColor( resources.getColor( R.color.red_level ) );
                    txtLogLevelLabel.setText( R.string.high );
                    break;
                }
            }
        }
    }

    /**
     * Boxed current level, 5 until a drag or setLevel changes it.
     */
    public Integer getSelectedLevel() {
        return levelValue;
    }
}
