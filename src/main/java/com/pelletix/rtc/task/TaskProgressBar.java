package com.pelletix.rtc.task;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * <p>
 * A modified JProgressBar.  This class is used to create 'pulsating' bars which can be used to show that
 * some activity is taking place when the progress value cannot be updated.
 * </p>
 *
 */
public class TaskProgressBar extends JProgressBar {
	boolean barberPole;
	float poleOffset;
	int pixelOffset;
	int pixelStripeWidth;
	
	long startTime;

	int msInCycle;
	float offsetPerMS;
	
	/**
	 *  Constructor.
	 */
	public TaskProgressBar() {
		// A range of 0 to 100 matches the percentages sent by ProgressPanel.
		super(0, 100);
		startTime = System.currentTimeMillis();
		setMillisecondsInCycle(8000);
	}

	/**
	 *  Sets the number of milliseconds in a rendering cycle.  This defaults to 8000 and should be length
	 * long enough to produce smooth movement.
	 *
	 * @param int - number of milliseconds needed for each rendering of the progress bar.
	 */
	public void setMillisecondsInCycle(int ms) {
		msInCycle = ms;
		// The pole crosses the full width once per cycle. At the default 8000 ms, offsetPerMS is
		// 1/8000.
		offsetPerMS = 1f/msInCycle;
	}
	
	/**
	 *  Sets to true to display in barber pole style; false to get the default behavior.
	 *
	 * @param boolean - true to set to barber pole style.
	 */
	public void setBarberPole(boolean flag) {
		barberPole = flag;
	}
	
	/**
	 *  Overridden method to handle barber pole programming.
	 *
	 * @param int
	 */
	public void setValue(int value) {
		// In barber-pole mode the value is ignored. The call only moves the stripe, so the pole
		// moves only as often as setValue is called.
		if (!barberPole) {
			super.setValue(value);
		}
		long endTime = System.currentTimeMillis();
		long delta = endTime - startTime;
		poleOffset = delta*offsetPerMS;
		int width = getWidth();
		// The stripe is one eighth of the width, so 200 px gives 25 px.
		pixelStripeWidth = width >> 3;
		if (width <= 0) {
			pixelOffset = 0;
		} else {
			// At 2000 ms on a 200 px bar: 2000/8000*200 = 50 px. The modulo wraps the stripe back
			// to the left edge.
			pixelOffset = ((int) (poleOffset*width)) % width;
		}
		repaint();
	}
	
	/**
	 * Draws a bound box on the pulsating bar.
	 *
	 * @param - Graphics object
	 */
	public void paint(Graphics g) {
		if (!barberPole) {
			super.paint(g);
			return;
		}
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(getForeground());
		g.fillRect(pixelOffset, 0, 
				   pixelStripeWidth, size.height);
		g.setColor(Color.black);
		// Subtracting 1 keeps the one-pixel border inside the component's bounds.
		g.drawRect(0, 0, size.width-1, size.height-1);
	}
}
