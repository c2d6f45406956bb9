// Stand-in for IndicatorSeekBar's SeekParams: the state an IndicatorSeekBar reports while seeking.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;
    /** The tick the thumb is on, for a bar with ticks. */
    public int thumbPosition;
    public String tickText;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
