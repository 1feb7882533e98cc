/*
 * One-octave piano keyboard of seven white and five black key drawables that selects a semitone
 * 0–11 on tap. Sizes come from updateSizes, which needs both a layout pass and setKeyImage, in
 * either order; nothing is drawn until the images are set. A tap picks the black key under the
 * finger first, else the white key column. Tapping the selected key again clears the selection to
 * -1, and the listener hears either result.
 */
package com.brivirex.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Keys extends View
{
	public Keys(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		getDrawingRect(m_drawBounds);

		if (m_imagesLoaded)
		{
			// White keys start 3 pixels in; computeBlackKeyBounds adds the same offset so black
			// keys sit over the seams.
			m_drawBounds.left = 3;
			m_drawBounds.right = m_drawBounds.left + m_keyWidth;
			m_drawBounds.bottom = m_keyHeight;
			
			for (int i = 0; i < 7; i++)
			{
				int imageIndex = whiteNoteAt(i) == note ? 1 : 0;
				m_whiteKeyImages[imageIndex].setBounds(m_drawBounds);
				m_whiteKeyImages[imageIndex].draw(canvas);
				m_drawBounds.left = m_drawBounds.right;
				m_drawBounds.right += m_keyWidth;
			}

			for (int i = 0; i < 5; i++)
			{
				int imageIndex = blackNoteAt(i) == note ? 1 : 0;
				computeBlackKeyBounds(i, m_drawBounds);
				m_blackKeyImages[imageIndex].setBounds(m_drawBounds);
				m_blackKeyImages[imageIndex].draw(canvas);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		getDrawingRect(m_layoutBounds);
		m_laidOut = true;
		updateSizes();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			int blackNote = -1;
			
			Rect bounds = new Rect();
			// Black keys overlap the white ones, so they are tested first and a hit overrides the
			// white key beneath.
			for (int i = 0; i < 5; i++)
			{
				computeBlackKeyBounds(i, bounds);
				if (bounds.contains(x, y))
				{
					blackNote = i;
				}
			}
			
			int newNote;
			if (blackNote != -1)
				newNote = blackNoteAt(blackNote);
			else
				// The strip right of the seventh key, left over by the division, belongs to it.
				newNote = whiteNoteAt(Math.min(x / m_keyWidth, 6));
			// Tapping the already selected key passes -1, deselecting it.
			setNote(note == newNote ? -1 : newNote, true);
		}
		return true;
	}

	public void setKeyImage(int whiteNormal, int whiteSelected, int blackNormal, int blackSelected)
	{
		Resources resources = getContext().getResources();
		m_whiteKeyImages[0] = resources.getDrawable(whiteNormal);
		m_whiteKeyImages[1] = resources.getDrawable(whiteSelected);
		m_blackKeyImages[0] = resources.getDrawable(blackNormal);
		m_blackKeyImages[1] = resources.getDrawable(blackSelected);
		m_imagesLoaded = true;
		updateSizes();
	}
	
	public void setNote(int newNote)
	{
		setNote(newNote, false);
	}
	
	public void setNote(int newNote, boolean callListener)
	{
		if (note != newNote)
		{
			note = newNote;
			if (callListener && listener != null)
				listener.onIndexSelected(note);
			invalidate();
		}
	}
	
	// Maps a white key index to its semitone within the octave
	private static int whiteNoteAt(int key)
	{ 
		// White indices 0..6 give 0, 2, 4, 5, 7, 9, 11; e.g. 4 becomes 8, then 7.
		key *= 2;
		if (key > 4)
			--key;
		return key;
	}
	
	// Maps a black key index to its semitone within the octave
	private static int blackNoteAt(int key)
	{ 
		// Black indices 0..4 give 1, 3, 6, 8, 10; e.g. 2 becomes 5, then 6.
		key *= 2;
		++key;
		if (key > 3)
			++key;
		return key;
	}	

	private void updateSizes()
	{
		if (m_laidOut && m_imagesLoaded)
		{
			m_keyWidth = m_layoutBounds.width() / 7;
			m_keyHeight = m_layoutBounds.height();
			// Black key sizes scale the white key size by the ratio of the images' intrinsic
			// sizes, e.g. 60-pixel keys with 40- and 24-pixel-wide images give 36.
			m_blackKeyWidth = m_keyWidth * m_blackKeyImages[0].getIntrinsicWidth() / m_whiteKeyImages[0].getIntrinsicWidth();
			m_blackKeyHeight = m_keyHeight * m_blackKeyImages[0].getIntrinsicHeight() / m_whiteKeyImages[0].getIntrinsicHeight();
		}
	}

	private void computeBlackKeyBounds(int blackIndex, Rect bounds)
	{
		// Maps black indices 0..4 to seams 1, 2, 4, 5, 6, the left edge of that white key, and
		// centres the key on it; e.g. index 2 with 60-pixel keys and 36-pixel black keys spans 4 ×
		// 60 + 3 − 18 = 225 to 261.
		++blackIndex;
		if (blackIndex > 2)
			++blackIndex;
		bounds.left = blackIndex * m_keyWidth + 3 - m_blackKeyWidth / 2;
		bounds.right = bounds.left + m_blackKeyWidth;
		bounds.top = 0;
		bounds.bottom = m_blackKeyHeight;
	}
	
	private boolean m_laidOut;
	private boolean m_imagesLoaded;

	private Drawable[] m_whiteKeyImages = new Drawable[2];
	private Drawable[] m_blackKeyImages = new Drawable[2];

	private Rect m_layoutBounds = new Rect();
	private Rect m_drawBounds = new Rect();
	
	private int m_keyWidth;
	private int m_keyHeight;
	private int m_blackKeyWidth;
	private int m_blackKeyHeight;

	public int note = -1;														// Currently selected note or -1
	public IndexListener listener;												// Note selection listener
}
