/*
 * Draws one slot button (a background chosen by mode, level and state, a fitted title, and type,
 * edit, pattern and fx icons) and hosts a SlotOverlay in a popup. Setters only record state and
 * set redrawPending; flushRedraw turns that into invalidate() once layout and setMode have both
 * run, and onDraw draws nothing before then. A press starts in onTouchEvent, which registers the
 * slot with TouchDispatcher; the release arrives through onTouch, and a short one is kept as a tap
 * until consumeTap reads it. Overlay slider changes and pattern or fx choices are forwarded to the
 * slot's listeners.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.ids.DrawableIds;
import com.brivirex.util.DrawableCache;
import com.brivirex.util.TouchDispatcher;
import com.brivirex.util.TouchListener;

public class Slot extends View implements TouchListener, PositionListener {
	public ViewActionListener listener;
	public boolean touched;
	public boolean pressed;
	public SlotOverlay overlay;
	public PopupWindow popup;
	/**
	 * While true, setSelected keeps the slot selected and onTouchEvent ignores new presses.
	 */
	public boolean overlayShown;
	public int overlayX;
	public int overlayY;
		
	// drawing attributes
	private String title;
	private float titleX;
	private Paint textPaint;
	private Rect bounds;
	private boolean iconsReady;
	private boolean smallVersion;
	private int iconMargin;
	private boolean titleChanged;
	private String titleLine;
	private Drawable activeIcon;
	private Drawable normalIcon;
	private Drawable selectIcon;
	/**
	 * Index into typeIcons, or -1 for no content icon.
	 */
	private int type;
	/**
	 * Background set 0 to 2 chosen by setMode; -1 until then, which keeps updateIconBounds from
	 * touching the still unloaded drawables.
	 */
	private int mode;
	private Drawable[] typeIcons;
	private float displayedLevel;
	/**
	 * Index 0 to 5 into frames, chosen by setLevel and used whenever value is above 0.01.
	 */
	private int levelFrame;
	private Drawable[] frames;
	private Paint fillPaint;
	private int textSize;
	/**
	 * -1 for none, otherwise an index into patternIcons.
	 */
	private int pattern;
	private Drawable[] patternIcons;
	/**
	 * 0 means no fx; 1 to 4 draw fxIcons[fxIndex - 1].
	 */
	private int fxIndex;
	private Drawable[] fxIcons;
	private boolean editVisible;
	private Drawable editIcon;
	private boolean darkTheme;
	public PositionListener valueListener;

	// state
	private boolean selected;
	private boolean active;
	public  float value;
	private long touchDownTime;
	private boolean tapped;
	
	/**
	 * Set by every state change, cleared only by flushRedraw.
	 */
	private boolean redrawPending;
	/**
	 * True once mode drawables have bounds; onDraw and flushRedraw wait for it.
	 */
	private boolean laidOut;
	
	/**
	 * Shared by all slots; changing it affects only later setLevel calls.
	 */
	private static boolean simpleAnimation = true;

	// background drawables
	private static int[][] padOnFrames = null;
	/**
	 * Drawable ids shared by all slots and filled by the first constructor; rows are modes 0 to 2,
	 * and the second index of the frame tables is the level frame 0 to 5.
	 */
	private static int[] padIcons = null;
	private static int[] padSelectedIcons = null;
	
	private static int[][] browserOnFrames = null;
	private static int[] browserIcons = null;

	public Slot(Context context, boolean dark) {
		super(context, null);
		active = false;
		selected = false;
		redrawPending = false;
		value = 0.0f;
		displayedLevel = 0.0f;
		titleChanged = false;
		titleLine = "";
		listener = null;
		valueListener = null;
		touched = false;
		tapped = false;
		pressed = false;
		editVisible = false;
		type = -1;
		pattern = -1;
		fxIndex = 0;
		mode = -1;
		iconMargin = 13;
		frames = new Drawable[6];
		patternIcons = new Drawable[4];
		typeIcons = new Drawable[4];
		fxIcons = new Drawable[4];
		smallVersion = false;
		iconsReady = false;
		laidOut = false;
		darkTheme = dark;
		if (padIcons == null) {
			padIcons = new int[3];
			padIcons[0] = DrawableIds.pad_button1;
			padIcons[1] = DrawableIds.pad_button2;
			padIcons[2] = DrawableIds.pad_button3;
			padSelectedIcons = new int[3];
			padSelectedIcons[0] = DrawableIds.pad_button1_active;
			padSelectedIcons[1] = DrawableIds.pad_button2_active;
			padSelectedIcons[2] = DrawableIds.pad_button3_active;
			padOnFrames = new int[3][6];
			padOnFrames[0][0] = DrawableIds.pad_button1_on0;
			padOnFrames[0][1] = DrawableIds.pad_button1_on1;
			padOnFrames[0][2] = DrawableIds.pad_button1_on2;
			padOnFrames[0][3] = DrawableIds.pad_button1_on3;
			padOnFrames[0][4] = DrawableIds.pad_button1_on4;
			padOnFrames[0][5] = DrawableIds.pad_button1_on5;
			padOnFrames[1][0] = DrawableIds.pad_button2_on0;
			padOnFrames[1][1] = DrawableIds.pad_button2_on1;
			padOnFrames[1][2] = DrawableIds.pad_button2_on2;
			padOnFrames[1][3] = DrawableIds.pad_button2_on3;
			padOnFrames[1][4] = DrawableIds.pad_button2_on4;
			padOnFrames[1][5] = DrawableIds.pad_button2_on5;
			padOnFrames[2][0] = DrawableIds.pad_button3_on0;
			padOnFrames[2][1] = DrawableIds.pad_button3_on1;
			padOnFrames[2][2] = DrawableIds.pad_button3_on2;
			padOnFrames[2][3] = DrawableIds.pad_button3_on3;
			padOnFrames[2][4] = DrawableIds.pad_button3_on4;
			padOnFrames[2][5] = DrawableIds.pad_button3_on5;
			
			browserIcons = new int[3];
			browserIcons[0] = DrawableIds.browser_button1;
			browserIcons[1] = DrawableIds.browser_button2;
			browserIcons[2] = DrawableIds.browser_button3;
			browserOnFrames = new int[3][6];
			browserOnFrames[0][0] = DrawableIds.browser_button1_on0;
			browserOnFrames[0][1] = DrawableIds.browser_button1_on1;
			browserOnFrames[0][2] = DrawableIds.browser_button1_on2;
			browserOnFrames[0][3] = DrawableIds.browser_button1_on3;
			browserOnFrames[0][4] = DrawableIds.browser_button1_on4;
			browserOnFrames[0][5] = DrawableIds.browser_button1_on5;
			browserOnFrames[1][0] = DrawableIds.browser_button2_on0;
			browserOnFrames[1][1] = DrawableIds.browser_button2_on1;
			browserOnFrames[1][2] = DrawableIds.browser_button2_on2;
			browserOnFrames[1][3] = DrawableIds.browser_button2_on3;
			browserOnFrames[1][4] = DrawableIds.browser_button2_on4;
			browserOnFrames[1][5] = DrawableIds.browser_button2_on5;
			browserOnFrames[2][0] = DrawableIds.browser_button3_on0;
			browserOnFrames[2][1] = DrawableIds.browser_button3_on1;
			browserOnFrames[2][2] = DrawableIds.browser_button3_on2;
			browserOnFrames[2][3] = DrawableIds.browser_button3_on3;
			browserOnFrames[2][4] = DrawableIds.browser_button3_on4;
			browserOnFrames[2][5] = DrawableIds.browser_button3_on5;
		}
		bounds = new Rect();
		title = new String("Title");
		fillPaint = new Paint();
		fillPaint.setColor(0xff0000ff);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(5);
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		updateTextColor();
		
		overlay = new SlotOverlay(context, this);
		// The overlay's volume slider reports to this slot, which passes the value on through
		// onPositionChanged.
		overlay.volumeSlider.listener = this;
		popup = new PopupWindow(overlay, 32, 32, false);
		popup.setTouchable(false);
		
		// Icons are fetched with the theme flag here but positioned only in onLayout.
		typeIcons[0] = DrawableCache.getDrawableMaybeCached(DrawableIds.icon_slot_loop, darkTheme);
		typeIcons[1] = DrawableCache.getDrawableMaybeCached(DrawableIds.icon_slot_keys, darkTheme);
		typeIcons[2] = DrawableCache.getDrawableMaybeCached(DrawableIds.icon_slot_steps, darkTheme);
		typeIcons[3] = DrawableCache.getDrawableMaybeCached(DrawableIds.icon_slot_sample, darkTheme);
		
		patternIcons[0] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_pattern_a, darkTheme);
		patternIcons[1] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_pattern_b, darkTheme);
		patternIcons[2] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_pattern_c, darkTheme);
		patternIcons[3] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_pattern_d, darkTheme);
		fxIcons[0] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_fx1, darkTheme);
		fxIcons[1] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_fx2, darkTheme);
		fxIcons[2] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_fx3, darkTheme);
		fxIcons[3] = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_fx4, darkTheme);
		
		editIcon = DrawableCache.getDrawableMaybeCached(DrawableIds.slot_icon_edit, darkTheme);
	}
		
	private void updateTextColor() {
		// Selection color takes priority; otherwise the bright color is used when active or when
		// value is above 0.01, else the dim one.
		textPaint.setColor(selected ? 0xffffc41b : (active || value > 0.01f ? 0xfff7f7f7 : 0xffc0c0c0));
	}
	
	public static void setSimpleAnimation(boolean enable) {
		simpleAnimation = enable;
	}
	
	@Override
	public final Rect getBounds() {
		// Returns a new Rect, the local drawing rect shifted into window coordinates, so callers
		// cannot alter bounds.
		int[] location = new int[2];
		getLocationInWindow(location);
		Rect result = new Rect(bounds);
		result.offset(location[0], location[1]);
		return result;
	}
	
	public final void notifyPattern(int pattern) {
		if (listener != null) {
			listener.onPatternSelected(this, pattern);
		}
	}
	
	@Override
	public final void onPositionChanged(View caller, float value) {
		if (valueListener != null) {
			// Replaces the slider as caller with this slot so the listener knows which slot
			// changed.
			valueListener.onPositionChanged(this, value);
		}
	}
	
	@Override
	public final boolean onTouch(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (touched) {
				// Only a press that began in onTouchEvent and ends within 250 ms becomes a tap.
				if (pressed && (motionEvent.getEventTime() - touchDownTime < 250)) {
					tapped = true;
				}
				setTouched(false);
			}
		}
		return true;
	}
	
	public final void notifyFxAssign(int fx) {
		if (listener != null) {
			listener.onFxAssigned(this, fx);
		}
	}

	@Override
	public final boolean isSticky() {
		return true;
	}
	
	@Override
	public final void onReleased() {
		setTouched(false);
	}
	
	public final void flushRedraw() {
		// Invalidation is deferred until laid out, so state changes made earlier remain pending
		// rather than lost.
		if (redrawPending && laidOut) {
			redrawPending = false;
			invalidate();
		}
	}
	
	public final void hideOverlay() {
		if (overlayShown) {
			// overlayShown must be cleared first, because setSelected forces true while it is set.
			overlayShown = false;
			setSelected(false);
			popup.dismiss();
		}
	}
	
	public final boolean consumeTap() {
		if (tapped) {
			tapped = false;
			return true;
		}
		return false;
	}

	public final void updateIconBounds() {
		// Needs both onLayout, which sets iconsReady and bounds, and setMode, which loads the
		// drawables; whichever runs last sets laidOut.
		if (iconsReady && mode != -1) {
			normalIcon.setBounds(bounds);
			activeIcon.setBounds(bounds);		
			selectIcon.setBounds(bounds);
			for (int i = 0; i < 6; i++) {
				frames[i].setBounds(bounds);
			}
			laidOut = true;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (laidOut) {
			// paint frame background
			if (value > 0.01f) {
				// Background priority: level frame while value is above 0.01, then the active
				// icon, then the normal one.
				frames[levelFrame].draw(canvas);
			}
			else if (active) {
				activeIcon.draw(canvas);
			}
			else {
				normalIcon.draw(canvas);
			}
									
			// fit as many title words as the width allows
			if (titleChanged) {
				// Fitting runs here because it needs textPaint sized by onLayout. Example: width
				// 200 allows 190; words are appended while the joined text measures under 190, and
				// the first word is always kept.
				titleChanged = false;
				float maxWidth = bounds.width() - 10.0f;
				String[] parts = title.split(" ");
				if (parts.length != 0) {
					titleLine = parts[0];
					float currentWidth = textPaint.measureText(titleLine);
					for (int i = 1; i < parts.length; i++) {
						String modified = titleLine + " " + parts[i];
						float nextWidth = textPaint.measureText(modified);
						if (nextWidth < maxWidth) {
							currentWidth = nextWidth;
							titleLine = modified;
						}
						else {
							break;
						}
					}
					// Centers the line, e.g. width 200 and text 150 give x 25; a first word wider
					// than the slot is pinned to 0.
					titleX = (bounds.width() - currentWidth) / 2.0f;
					if (titleX < 0.0f) {
						titleX = 0.0f;
					}
				}
			}
			
			// recorded content type
			if (type != -1) {
				// Layers go background, type, edit, title, pattern, fx, and the selection frame on
				// top.
				typeIcons[type].draw(canvas);
			}
			
			// edit button
			if (editVisible) {
				editIcon.draw(canvas);
			}
			
			// title
			float yPos;
			if (smallVersion) {
				// The small layout places the baseline lower, at 60% of height plus text size
				// rather than halfway.
				yPos = (bounds.height() + textSize) * 0.6f;
			}
			else {
				// Integer halving: height 100 and text size 24 give baseline 62, while the small
				// layout gives (100 + 24) * 0.6 = 74.4.
				yPos = (bounds.height() + textSize) / 2;
			}
			canvas.drawText(titleLine, titleX, yPos, textPaint);

			// pattern and fx assignments
			if (pattern != -1) {
				patternIcons[pattern].draw(canvas);
			}
			if (fxIndex != 0) {
				fxIcons[fxIndex - 1].draw(canvas);
			}
			
			// selection frame
			if (selected) {
				selectIcon.draw(canvas);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		getDrawingRect(bounds);
		
		// Scale relative to 240 dpi: 480 dpi gives 2.0, so a 400 px tall slot counts as height
		// 200.
		float density = 0.004166667f * getContext().getResources().getDisplayMetrics().densityDpi; //dpi / 240
		int height = (int)(bounds.height() / density);

		// Height buckets pick margin and text size; for height 200 the 150 bucket gives margin 13
		// * 2 * 2 = 52 and text 32 * 2 = 64, or 52 in the small version.
		if (height > 200) {
			iconMargin = (int)(13 * density * 2.5f);
			textSize = (int)((smallVersion ? 32 : 38) * density);
		}		
		else if (height > 150) {
			iconMargin = (int)(13 * density * 2);
			textSize = (int)((smallVersion ? 26 : 32) * density);
		}		
		else if (height > 125) {
			iconMargin = (int)(13 * density * 1.5f);
			textSize = (int)((smallVersion ? 22 : 28) * density);
		}		
		else if (height > 100) {
			iconMargin = (int)(13 * density * 1.25f);
			textSize = (int)((smallVersion ? 20 : 24) * density);
		}		
		else if (height > 80) {
			iconMargin = (int)(13 * density);
			textSize = (int)((smallVersion ? 18 : 22) * density);
		}		
		else {
			iconMargin = (int)(13 * density * 0.6f);
			textSize = smallVersion ? 12 : 16;
		}
		textPaint.setTextSize(textSize);
			
		// pattern icons' bounds
		for (int i = 0; i < 4; i++) {
			// Pattern icons sit in the bottom-right corner, inset by iconMargin.
			int iconHeight = patternIcons[i].getIntrinsicHeight();
			int iconWidth = patternIcons[i].getIntrinsicWidth();
			int iconLeft = bounds.width() - (iconMargin + iconWidth);
			int iconTop = bounds.height() - (iconMargin + iconHeight);
			patternIcons[i].setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		}
		
		// fx icon bounds
		for (int i = 0; i < 4; i++) {
			// Fx icons sit in the bottom-left corner, inset by iconMargin.
			int iconHeight = fxIcons[i].getIntrinsicHeight();
			int iconWidth = fxIcons[i].getIntrinsicWidth();
			int iconLeft = iconMargin;
			int iconTop = bounds.height() - (iconMargin + iconHeight);
			fxIcons[i].setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		}
		
		// edit icon bounds
		int iconHeight = editIcon.getIntrinsicHeight();
		int iconWidth = editIcon.getIntrinsicWidth();
		// Edit icon sits top-right, 5 px further right than the margin allows, partly transparent.
		int iconLeft = bounds.width() - (iconMargin + iconWidth) + 5;
		int iconTop = iconMargin;
		editIcon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		editIcon.setAlpha(200);
		
		// content type icon bounds
		for (int i = 0; i < 4; i++) {
			float scale;
			if (smallVersion) {
				// Scales each type icon to 36/192 of the slot width, or 36/102 in the small
				// version; a 384 px slot gets a 72 px wide icon.
				scale = 36.0f * bounds.width() / (102.0f * typeIcons[i].getIntrinsicWidth());
			}
			else {
				scale = 36.0f * bounds.width() / (192.0f * typeIcons[i].getIntrinsicWidth());
			}
			int scaledHeight = (int)(typeIcons[i].getIntrinsicHeight() * scale);
			int scaledWidth = (int)(typeIcons[i].getIntrinsicWidth() * scale);
			iconLeft = iconMargin;
			iconTop = iconMargin;
			// The small version centers the icon horizontally and drops it to 1.5 margins.
			if (smallVersion) {
				iconLeft = (bounds.width() - scaledWidth) / 2;
				iconTop = (int)(1.5f * iconMargin);
			}
			typeIcons[i].setBounds(iconLeft, iconTop, iconLeft + scaledWidth, iconTop + scaledHeight);
			typeIcons[i].setAlpha(128);

			// Marks icon positions ready so bounds reach the mode drawables now if setMode already
			// ran, or later from setMode.
			iconsReady = true;
			updateIconBounds();
		}	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// A press is ignored while one is already tracked or the overlay is open.
			if (!touched && !overlayShown) {
				pressed = true;
				touchDownTime = motionEvent.getEventTime();
				setTouched(true);
			}
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	
	public void setActive(boolean active) {
		if (active != this.active) {
			this.active = active;
			updateTextColor();
			redrawPending = true;
		}
	}
	
	public void setEdit(boolean visible) {
		if (editVisible != visible) {
			editVisible = visible;
			redrawPending = true;
		}
	}
	
	public void setFxAssign(int index) {
		if (fxIndex != index) {
			fxIndex = index;
			overlay.fx1Button.setSelected(index == 1);
			overlay.fx2Button.setSelected(index == 2);
			overlay.fx3Button.setSelected(index == 3);
			overlay.fx4Button.setSelected(index == 4);
			redrawPending = true;
		}
	}
	
	public void setInvalidate() {
		redrawPending = true;
	}
	
	public void setLevel(float value) {
		float targetValue;
		// Simple mode uses only frames 0 and 5, switching above 0.05.
		if (simpleAnimation) {
			if (value > 0.05f) {
				targetValue = 1.0f;
				levelFrame = 5;
			}
			else {
				targetValue = 0.0f;
				levelFrame = 0;
			}
		}
		else {
			// Logarithmic frame: value 0.1 gives 10 * log10(2.35) = 3.7, frame 3 and level 0.6;
			// value 1 gives 11, clamped to frame 5.
			levelFrame = (int)(10 * (float)Math.log10(1 + value * 13.5f));
			if (levelFrame > 5) {
				targetValue = 1.0f;
				levelFrame = 5; 
			}
			else {
				targetValue = 0.2f * levelFrame;
			}
		}
		if (targetValue != displayedLevel) {
			displayedLevel = targetValue;
			redrawPending = true;
		}
	}
	
	public void setMode(int mode) {
		// Modes above 2 share the last background set.
		if (mode > 2) {
			mode = 2;
		}
		if (this.mode != mode) {
			this.mode = mode;
			// Drawables reload only when the mode changes, so setSmallVersion takes effect at the
			// next mode change; the small version uses one browser icon for both normal and
			// active.
			if (smallVersion) {
				normalIcon = DrawableCache.getDrawableMaybeCached(browserIcons[mode], darkTheme);
				activeIcon = DrawableCache.getDrawableMaybeCached(browserIcons[mode], darkTheme);
				for (int i = 0; i < 6; i++) {
					frames[i] = DrawableCache.getDrawableMaybeCached(browserOnFrames[mode][i], darkTheme);
				}		    	
			}
			else {
				normalIcon = DrawableCache.getDrawableMaybeCached(padIcons[mode], darkTheme);
				activeIcon = DrawableCache.getDrawableMaybeCached(padSelectedIcons[mode], darkTheme);
				for (int i = 0; i < 6; i++) {
					frames[i] = DrawableCache.getDrawableMaybeCached(padOnFrames[mode][i], darkTheme);
				}
			}
			selectIcon = DrawableCache.getDrawableMaybeCached(DrawableIds.pad_button_select, darkTheme);
			updateIconBounds();
			redrawPending = true;
		}
	}
	
	public void setOverlayPosition(int x, int y, int width, int height) {
		overlayX = x;
		overlayY = y;
		popup.setWidth(width);
		popup.setHeight(height);
	}
	
	public void setPattern(int index) {
		if (pattern != index) {
			pattern = index;
			// Keeps the overlay's pattern buttons matching; index -1 deselects all four.
			if (overlay.activeIndex != index) {
				overlay.activeIndex = index;
				for (int i = 0; i < 4; i++) {
					overlay.patternButtons[i].setSelected(index == i);
				}
			}
			redrawPending = true;
		}
	}
	
	@Override
	public void setSelected(boolean value) {
		// An open overlay keeps the slot selected whatever the caller passes.
		if (overlayShown) {
			value = true;
		}
		if (value != selected) {
			selected = value;
			updateTextColor();
			redrawPending = true;
		}
	}

	public void setSmallVersion(boolean smallVersion) {
		this.smallVersion = smallVersion;
	}
	
	public void setTitle(String title) {
		// The new title is fitted to the width at the next onDraw.
		this.title = title;
		titleChanged = true;
		redrawPending = true;
	}
	
	public void setTouched(boolean value) {
		if (value != touched) {
			touched = value;
			TouchDispatcher dispatcher = TouchDispatcher.getInstance();
			if (touched) {
				// Registration precedes the checked notification and removal follows the unchecked
				// one, so the dispatcher covers the whole checked span.
				dispatcher.addListener(this, true);
				if (listener != null) {
					listener.onItemChecked(true, this);
				}
			}
			else {
				if (listener != null) {
					listener.onItemChecked(false, this);
				}
				dispatcher.removeListener(this);
			}
			redrawPending = true;
		}
	}
	
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			redrawPending = true;
		}
	}
	
	public void setValue(float value) {
		// Value drives text color and, above 0.01, the level frame background.
		if (value != this.value) {
			this.value = value;
			updateTextColor();
			redrawPending = true;
		}
	}
}
