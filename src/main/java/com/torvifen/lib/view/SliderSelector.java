/*
 * Draws a horizontal bar split into equal intervals, one per adapter item, with dividers between
 * them. Each item's view is rendered into its interval, and a slider drawable sits over the
 * current choice. onDraw computes the interval centers that onTouchEvent snaps to, so touch
 * handling depends on at least one draw after an adapter is set. A gesture moves a tentative index
 * while the finger is down and commits it on release, notifying the listener only when it changed.
 */
package com.torvifen.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torvifen.lib.R;

public class SliderSelector extends View {

	private Drawable mBar;
	private Drawable mSlider;
	private Drawable mDivider;
	private SliderSelectorAdapter<?> mAdapeter;
	private SliderSelectorListener mSliderSelectorListener;
	/**
	 * mTmpSelectedItem is drawn under the slider and updated during a gesture; mSelectedItem holds
	 * the value committed on ACTION_UP and returned by getSelectedItem.
	 */
	private int mTmpSelectedItem;
	private int mSelectedItem;
	/**
	 * Pixel x of each interval's center, rebuilt on every draw; null until the first draw with an
	 * adapter.
	 */
	private int[] mIntervalCenter;
	
	private int mX;
	private int mY;
	
	/**
	 * True from an accepted ACTION_DOWN until ACTION_UP; decides whether the slider follows the
	 * finger or sits on an interval center.
	 */
	private boolean mOnMoveSlider;
	private DisplayMetrics mMetric;
	
	/**
	 * Sizes in pixels. A -1 bar width means the view width, a -1 slider width means the interval
	 * width, and any -1 height means the view height.
	 */
	private int mBarWidthAttrs;
	private int mBarHeightAttrs;
	private int mBarMarginTopAttrs;
	private int mDividerWidthAttrs;
	private int mDividerHeightAttrs;
	private int mDividerMarginTopAttrs;
	private int mSliderWidthAttrs;
	private int mSliderHeightAttrs;
	private int mSliderMarginTopAttrs;
	private boolean mSelectOnClick;

	public SliderSelector(Context context) {
		super(context);
		_init(context, null, 0);
	}

	public SliderSelector(Context context, AttributeSet attrs) {		
		super(context, attrs);
		_init(context, attrs, 0);
	}

	public SliderSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(context, attrs, defStyle);
	}

	private void _init(Context context, AttributeSet attrs, int defStyle) {
		mMetric = context.getResources().getDisplayMetrics();

		mBar = getResources().getDrawable(R.drawable.bg_slider);
		mSlider = getResources().getDrawable(R.drawable.bg_slider_selector);
		mDivider = getResources().getDrawable(R.drawable.bg_divider);
        mTmpSelectedItem = 0;
        mSelectedItem = 0;
        mOnMoveSlider = false;
        // Without attrs the same defaults are used as when attrs exist: sizes -1, margins 0,
        // a 2 dp divider width and select-on-click true.
        mBarWidthAttrs = -1;
        mBarHeightAttrs = -1;
        mDividerWidthAttrs = (int)(mMetric.density*2);
        mDividerHeightAttrs = -1;
        mSliderWidthAttrs = -1;
        mSliderHeightAttrs = -1;
        mSelectOnClick = true;
        if(attrs != null) {
			TypedArray custom_attrs = context.obtainStyledAttributes(attrs, R.styleable.SliderSelector);
			// Styleable entries are read by position. A dimension value is converted to pixels by
			// getDimension, other values are read as plain numbers, and an absent entry falls
			// through to the getter's default. Example: "24dp" at density 2 yields 48.
			if(custom_attrs.hasValue(1) && custom_attrs.peekValue(1).type == TypedValue.TYPE_DIMENSION)
				mBarWidthAttrs = (int)custom_attrs.getDimension(1, -1); /* pixel */
	        
			else
				mBarWidthAttrs = custom_attrs.getInt(1, -1);
			
			if(custom_attrs.hasValue(0) && custom_attrs.peekValue(0).type == TypedValue.TYPE_DIMENSION)
				mBarHeightAttrs = (int)custom_attrs.getDimension(0, -1);  /* pixel */
			else
				mBarHeightAttrs = (int)custom_attrs.getFloat(0, -1);
			
			if(custom_attrs.hasValue(2) && custom_attrs.peekValue(2).type == TypedValue.TYPE_DIMENSION)
				mBarMarginTopAttrs = (int)custom_attrs.getDimension(2, 0);  /* pixel */
			else
				mBarMarginTopAttrs = (int)custom_attrs.getFloat(2, 0);
			
			if(custom_attrs.hasValue(4) && custom_attrs.peekValue(4).type == TypedValue.TYPE_DIMENSION)
				mDividerWidthAttrs = (int)custom_attrs.getDimension(4, (float)(mMetric.density*2));  /* pixel */
			else
				mDividerWidthAttrs = (int)custom_attrs.getFloat(4, (float)(mMetric.density*2)); 
			
			if(custom_attrs.hasValue(3) && custom_attrs.peekValue(3).type == TypedValue.TYPE_DIMENSION)
				mDividerHeightAttrs = (int)custom_attrs.getDimension(3, -1);  /* pixel */
			else
				mDividerHeightAttrs = (int)custom_attrs.getFloat(3, -1);
			
			if(custom_attrs.hasValue(5) && custom_attrs.peekValue(5).type == TypedValue.TYPE_DIMENSION)
				mDividerMarginTopAttrs = (int)custom_attrs.getDimension(5, 0);  /* pixel */
			else
				mDividerMarginTopAttrs = (int)custom_attrs.getFloat(5, 0);
			
			if(custom_attrs.hasValue(7) && custom_attrs.peekValue(7).type == TypedValue.TYPE_DIMENSION)
				mSliderWidthAttrs = (int)custom_attrs.getDimension(7, -1);  /* pixel */
			else
				mSliderWidthAttrs = (int)custom_attrs.getFloat(7, -1);
			
			if(custom_attrs.hasValue(6) && custom_attrs.peekValue(6).type == TypedValue.TYPE_DIMENSION)
				mSliderHeightAttrs = (int)custom_attrs.getDimension(6, -1);  /* pixel */
			else
				mSliderHeightAttrs = (int)custom_attrs.getFloat(6, -1);
			
			if(custom_attrs.hasValue(8) && custom_attrs.peekValue(8).type == TypedValue.TYPE_DIMENSION)
				mSliderMarginTopAttrs = (int)custom_attrs.getDimension(8, 0);  /* pixel */
			else
				mSliderMarginTopAttrs = (int)custom_attrs.getFloat(8, 0);
			
			// Only a value typed as a boolean is honored; anything else leaves select-on-click on.
			if(custom_attrs.hasValue(9) && custom_attrs.peekValue(9).type == TypedValue.TYPE_INT_BOOLEAN)
				mSelectOnClick = custom_attrs.getBoolean(9, true);
			else 
				mSelectOnClick = true;
		}  
	}
	
	/**
	 * Uses the committed index, not the one under the finger during a drag; null without an
	 * adapter.
	 */
	public Object getSelectedItem() {
		if(mAdapeter != null){
			return mAdapeter.getItem(mSelectedItem);
		}
		return null;
	}
	
	/**
	 * Neither requests a redraw nor resets the selected indexes.
	 */
	public void setAdapter(SliderSelectorAdapter<?> adapter) {
		mAdapeter = adapter;
	}
	
	public void setSliderSelectorListener (SliderSelectorListener listener){
		mSliderSelectorListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int barHeightDp = 0;
		if(mBarHeightAttrs == -1){
			barHeightDp = getHeight();
		} else {
			barHeightDp = mBarHeightAttrs;
		}
		
		int barWidthDp = 0;
		if(mBarWidthAttrs == -1){
			barWidthDp =  getWidth();
		} else {
			barWidthDp = mBarWidthAttrs;
		}
		
		int barMarginTopDp = mBarMarginTopAttrs;
		// Example: a view width of 400 and a bar width of 300 give a left margin of 50.
		int barMarginLeftDp = (getWidth() - barWidthDp)/2; //sempre centrato
		
		
		mBar.setBounds(barMarginLeftDp, barMarginTopDp, barMarginLeftDp+barWidthDp, barMarginTopDp+barHeightDp);
		mBar.draw(canvas);

		if(mAdapeter != null){
			int count = mAdapeter.getCount();

			int dividerHeightDp = 0;
			if(mDividerHeightAttrs == -1){
				dividerHeightDp = getHeight();
			} else {
				dividerHeightDp = mDividerHeightAttrs;
			}
			
			int dividerWidthDp = mDividerWidthAttrs;
			int dividerMarginTopDp = mDividerMarginTopAttrs;

			// Integer division, so leftover pixels stay at the bar's right end. Example: a bar of
			// 300 with 4 items gives intervals of 75.
			int tickWidthDp = barWidthDp/count;
			
			// count-1 dividers sit on the interval boundaries, centered by subtracting half their
			// width. With left margin 50, interval 75 and width 2, they start at 124, 199 and 274.
			for (int i = 0; i < count-1; i++){
				//disegna le righe divisorie
				int dividerMarginLeftDp = barMarginLeftDp+tickWidthDp+ tickWidthDp*i - dividerWidthDp/2;
				mDivider.setBounds(dividerMarginLeftDp, dividerMarginTopDp, dividerMarginLeftDp+dividerWidthDp, dividerMarginTopDp+dividerHeightDp);
				mDivider.draw(canvas);
			}
			
			mIntervalCenter = new int[count];
			// For the same layout the centers are 87, 162, 237 and 312; onTouchEvent measures
			// touch x against these.
			for(int i = 0; i < count; i++){
				//centro del segmento
				mIntervalCenter[i] = barMarginLeftDp+(tickWidthDp/2)+(tickWidthDp*i);
			}
			
			// Each item view is requested with no recycled view or parent. It is drawn into a new
			// bitmap sized to its interval and the bar height, then copied at the interval's left
			// edge and the bar's top margin.
			for (int i = 0; i < count; i++){
				//disegna il testo
		        View view = mAdapeter.getView(i, null, null);
		        if (view != null) {
		        	
		        	Bitmap bitmapText = Bitmap.createBitmap(tickWidthDp, barHeightDp, Bitmap.Config.ARGB_8888);
					Canvas canvasText = new Canvas(bitmapText);
					view.measure(canvasText.getWidth(), canvasText.getHeight());
					view.layout(0, 0, canvasText.getWidth(), canvasText.getHeight());
		        	view.draw(canvasText);
		        	
		        	int viewLeftDp = barMarginLeftDp + (tickWidthDp*i);
		        	canvas.drawBitmap(bitmapText,viewLeftDp,barMarginTopDp,null);
		        }
			}
			
			
			int sliderWidthDp = 0;
			if(mSliderWidthAttrs == -1){
				sliderWidthDp = tickWidthDp;
			} else {
				sliderWidthDp = mSliderWidthAttrs;
			}
			
			int sliderHeightDp = 0;
			if(mSliderHeightAttrs == -1){
				sliderHeightDp = getHeight();
			} else {
				sliderHeightDp = mSliderHeightAttrs;
			}
			int sliderMarginTopDp = mSliderMarginTopAttrs;
			
			// While dragging, the slider is centered on the finger; otherwise it is centered on
			// the tentative item's center. Example: mX 200 and width 75 give a left edge of 163.
			int sliderMarginLeftDp = 0;
			int sliderMarginTopDp1 = 0;
			
			//disegna il cursore
			if(mOnMoveSlider){
				//segue l'onX
				sliderMarginLeftDp = mX - sliderWidthDp/2;
				sliderMarginTopDp1 = 0;
			} else {
				//deve stare al centro del selezionato
				sliderMarginLeftDp = mIntervalCenter[mTmpSelectedItem] - sliderWidthDp/2;
				sliderMarginTopDp1 = 0;
			}
			
			mSlider.setBounds(sliderMarginLeftDp, sliderMarginTopDp1, sliderMarginLeftDp+sliderWidthDp, sliderMarginTopDp1+sliderHeightDp);
			mSlider.draw(canvas);
			
			 //disegna il testo del cursore
	        View view = mAdapeter.getSelectedView(mTmpSelectedItem, null, null);
	        // The adapter's selected view for the tentative index is rendered at the slider's size
	        // and drawn on top of it, so it moves with the slider.
	        if (view != null) {
	        	
	        	Bitmap bitmapText = Bitmap.createBitmap(sliderWidthDp, sliderHeightDp, Bitmap.Config.ARGB_8888);
				Canvas canvasText = new Canvas(bitmapText);
				view.measure(canvasText.getWidth(), canvasText.getHeight());
				view.layout(0, 0, canvasText.getWidth(), canvasText.getHeight());
	        	view.draw(canvasText);
	        	canvas.drawBitmap(bitmapText,sliderMarginLeftDp,sliderMarginTopDp1,null);
	        }
		}
	}

	/**
	 * Returns true for every event, with or without an adapter, so the view keeps receiving the
	 * whole gesture.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		
		if(mAdapeter != null){
	         int eventaction = event.getAction();
	         mX = (int) event.getX();
	         mY = (int) event.getY();
	         
	         switch (eventaction ) { 
	         		         
		        case MotionEvent.ACTION_DOWN:
		        	
		        	// A touch starts a drag if it lands inside the slider's bounds from the last
		        	// draw, or anywhere when select-on-click is on.
		        	if(mSlider.getBounds().contains(mX, mY) || mSelectOnClick){
		        		//se sfiorato il cursore, attiva il flag di movimento
		        		mOnMoveSlider = true;
		        		
		        		if(mSelectOnClick){
			        		//cerca la distanza minima tra le x dei centri
			        		int count = mAdapeter.getCount();
			        		// The nearest center wins, and the strict less-than keeps the lower
			        		// index on a tie. Example: centers 87, 162, 237 and 312 with x 200
			        		// give distances 113, 38, 37 and 112, so index 2.
			        		int delta = Integer.MAX_VALUE;
			        		int index = 0;
			        		for(int i = 0; i < count; i++){
			        			int tmp = Math.abs(mIntervalCenter[i] - mX);
			        			if(tmp < delta){
			        				delta = tmp;
			        				index = i;
			        			}
			        		}
			        		mTmpSelectedItem = index;
		        		}
		        	}
		        	break; 
	         			         
		        // Without an accepted down, moves leave the tentative index alone; during a drag
		        // the same nearest-center search runs.
		        case MotionEvent.ACTION_MOVE: 
		        	//solo se ho toccato la barra
		        	if(mOnMoveSlider){
		        		//cerca la distanza minima tra le x dei centri
		        		int count = mAdapeter.getCount();
		        		int delta = Integer.MAX_VALUE;
		        		int index = 0;
		        		for(int i = 0; i < count; i++){
		        			int tmp = Math.abs(mIntervalCenter[i] - mX);
		        			if(tmp < delta){
		        				delta = tmp;
		        				index = i;
		        			}
		        		}
		        		mTmpSelectedItem = index;
		        	}
		        	break;
	
		        case MotionEvent.ACTION_UP: 
		        	mOnMoveSlider = false;
		        	
		        	// The listener fires only when the committed index changes, so releasing on
		        	// the current item reports nothing.
		        	if(mTmpSelectedItem != mSelectedItem){
			        	mSelectedItem = mTmpSelectedItem;
			        	if(mSliderSelectorListener != null){
			        		mSliderSelectorListener.onItemSelected(mAdapeter, mSelectedItem);
			        	}
		        	}
		        	break;
	         } 
	         invalidate(); 
		}
		return true; 
	}
	
	public interface SliderSelectorListener {
		/**
		 * Called on ACTION_UP with the adapter and the newly committed index.
		 */
		public void onItemSelected (SliderSelectorAdapter<?> parent, int position);
	}
}
