/*
 * Shows a dialog with two date pickers, one for a start date and one for an end date, and reports
 * the chosen range to an OnDateSetListener. The constructor stores the initial dates and sets
 * window options. When the dialog is first shown, onCreate inflates the layout, wires the buttons
 * and picker watchers, then loads the stored dates into the pickers. The watchers keep the six
 * fields current, and a button click passes either those fields or a fixed marker set to the
 * listener before dismissing.
 */
package com.garrovia.sdmail.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garrovia.sdmail.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {

	private Context context;

	private Button apply, cancel, all;
	private ZDatePicker startDatePicker;
	private ZDatePicker endDatePicker;

	private int start_year, start_month, start_dayOfMonth, end_year,
			end_month, end_dayOfMonth;
	private OnDateSetListener onDateSetListener;

	public DatePickerDialog(Context context, int start_year, int start_month,
			int start_dayOfMonth, int end_year, int end_month,
			int end_dayOfMonth) {
		super(context);
		this.context = context;
		this.start_year = start_year;
		this.start_month = start_month;
		this.start_dayOfMonth = start_dayOfMonth;
		this.end_year = end_year;
		this.end_month = end_month;
		this.end_dayOfMonth = end_dayOfMonth;
		init();
	}

	private void init() {
		// Lets the back key close the dialog, which bypasses the click handler, so the listener
		// receives no call.
		setCancelable(true);
		// Runs from the constructor, before onCreate sets the content view, because window
		// features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_picker);
		// The views must be bound before initValues, which calls methods on both pickers.
		initViews();
		initValues();
	}

	private void initViews() {
		apply = findViewById(R.id.apply);
		apply.setOnClickListener(clickListener);
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(clickListener);
		all = findViewById(R.id.all);
		all.setOnClickListener(clickListener);

		startDatePicker = findViewById(R.id.startDatePicker);
		endDatePicker = findViewById(R.id.endDatePicker);

		startDatePicker.setDateChangedListener(new ZDatePicker.DateWatcher() {
			@Override
			public void onDateChanged(Calendar c) {
				start_year = c.get(Calendar.YEAR);
				// Calendar months start at 0, so adding 1 stores a 1-based month; a March date
				// gives MONTH 2, which is stored as 3.
				start_month = c.get(Calendar.MONTH) + 1;
				start_dayOfMonth = c.get(Calendar.DATE);
			}
		});

		endDatePicker.setDateChangedListener(new ZDatePicker.DateWatcher() {
			@Override
			public void onDateChanged(Calendar c) {
				end_year = c.get(Calendar.YEAR);
				end_month = c.get(Calendar.MONTH) + 1;
				end_dayOfMonth = c.get(Calendar.DATE);
			}
		});
	}

	private void initValues() {
		startDatePicker.initDate(start_year, start_month, start_dayOfMonth);
		endDatePicker.initDate(end_year, end_month, end_dayOfMonth);
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apply:
				if (onDateSetListener != null) {
					// Sends the fields as the watchers last set them; if a picker was never
					// changed, its constructor values are sent unchanged.
					onDateSetListener.onDateSet(start_year, start_month,
							start_dayOfMonth, end_year, end_month,
							end_dayOfMonth);
				}
				dismiss();
				break;

			case R.id.cancel:
				if (onDateSetListener != null) {
					// All -1 marks a cancel, distinct from the all-zero set that the all button
					// sends.
					onDateSetListener.onDateSet(-1, -1, -1, -1, -1, -1);
				}
				dismiss();
				break;

			case R.id.all:
				if (onDateSetListener != null) {
					onDateSetListener.onDateSet(0, 0, 0, 0, 0, 0);
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	public interface OnDateSetListener {
		void onDateSet(int start_year, int start_month, int start_dayOfMonth,
				int end_year, int end_month, int end_dayOfMonth);
	}
}
