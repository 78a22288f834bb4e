/*
 * Runnable that refreshes a detail screen's countdown. It builds a PreciseTime from the stored
 * calendar and the fragment's repeatedDueDate, then writes the hour, minute, second and day values
 * into the bound text views.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.PreciseTime;

import java.util.Calendar;

public final class CountdownTimeUpdater implements Runnable {
  public final DateDetailFragment timerTask;
  public final DetailViewHolder2 binding;
  public final Calendar calendar;

  @Override
  public final void run() {
    DateDetailFragment detailTimerTask = this.timerTask;
    DetailViewHolder2 timeBinding = this.binding;
    // repeatedDueDate is read each time run() executes, so later changes to it are picked up. The
    // calendar is the one instance captured at construction.
    PreciseTime preciseTime = DateCardUtils.buildPreciseTime(this.calendar, detailTimerTask.repeatedDueDate);
    timeBinding.textView9.setText(String.valueOf(preciseTime.getHour()));
    timeBinding.textView10.setText(String.valueOf(preciseTime.getMinute()));
    timeBinding.textView11.setText(String.valueOf(preciseTime.getSecond()));
    // The day value is shown without its sign, so -3 and 3 both display as 3. Hours, minutes and
    // seconds are shown exactly as returned.
    timeBinding.textView4.setText(String.valueOf(Math.abs(preciseTime.getDate())));
  }

  public CountdownTimeUpdater(DateDetailFragment detailTimerTask, DetailViewHolder2 timeBinding, Calendar calendar) {
    this.timerTask = detailTimerTask;
    this.binding = timeBinding;
    this.calendar = calendar;
  }
}
