package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.PreciseTime;

import java.util.Calendar;

/**
 * Writes day, hour, minute and second values into the bound views. It touches views, so it must
 * run on the UI thread.
 */
public final class CountdownTimeUpdater implements Runnable {
  public final DateDetailFragment.DetailTimerTask timerTask;
  public final DetailTimeViewBinding binding;
  public final Calendar calendar;

  @Override
  public final void run() {
    DateDetailFragment.DetailTimerTask detailTimerTask = this.timerTask;
    DetailTimeViewBinding timeBinding = this.binding;
    PreciseTime buildPreciseTime = DateCardUtils.buildPreciseTime(this.calendar, detailTimerTask.fragment.repeatedDueDate);
    timeBinding.hourView.setText(String.valueOf(buildPreciseTime.getHour()));
    timeBinding.minuteView.setText(String.valueOf(buildPreciseTime.getMinute()));
    timeBinding.secondView.setText(String.valueOf(buildPreciseTime.getSecond()));
    // Only the day count is made absolute, so -3 shows as 3. Hour, minute and second are shown as
    // returned.
    timeBinding.dayView.setText(String.valueOf(Math.abs(buildPreciseTime.getDate())));
  }

  public CountdownTimeUpdater(DateDetailFragment.DetailTimerTask detailTimerTask, DetailTimeViewBinding timeBinding, Calendar calendar) {
    this.timerTask = detailTimerTask;
    this.binding = timeBinding;
    this.calendar = calendar;
  }
}
