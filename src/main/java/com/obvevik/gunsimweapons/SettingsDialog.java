/*
 * Shows the program's options dialog: five on/off options, read from the default shared
 * preferences, each drawn as an image button. A tap flips the option's field and image and commits
 * the new value straight away under the same key. Three more buttons store a resource id under
 * "BackInt", and tapping the close area dismisses the dialog. onWindowFocusChanged sizes and
 * places every control from mainLayout's measured size and the screen height. The dialog's dismiss
 * listener elsewhere in this program reads the same keys with the same defaults.
 */
package com.obvevik.gunsimweapons;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

// Subclasses Dialog to display program options
public final class SettingsDialog extends Dialog implements android.view.View.OnClickListener {

	// Class fields
	private SharedPreferences prefs;
	/**
	 * Holds the toast made when smoke is turned on, so dismiss can cancel it; it stays null until
	 * then.
	 */
	private Toast toast;
	private Typeface typeface;
	/**
	 * Copies of the stored options; onClick decides between on and off from these, so they must
	 * start from the preference values read in the constructor.
	 */
	private boolean ammoEnabled, shakeEnabled, slowEnabled,
	vibrateEnabled, smokeEnabled;

	// Application Context
	private static Context appContext;

	// Interface fields
	private ScrollView scrollView;
	/**
	 * frameLayout is typed as a RelativeLayout here but gets FrameLayout params in
	 * onWindowFocusChanged.
	 */
	private RelativeLayout mainLayout, closeLayout, frameLayout;
	private TextView labelOne, labelTwo, labelThree, labelFour,
	labelFive, labelSix, captionLabel;
	private ImageView panelImage;
	/**
	 * The eight buttons and closeLayout all share this dialog as their click listener, and onClick
	 * tells them apart by view id.
	 */
	private ImageButton ammoButton, shakeButton, slowButton,
	vibrateButton, smokeButton, defaultButton, 
	lowButton, highButton;

	public SettingsDialog(final Context context, int theme) {		
		super(context, R.style.SettingsDialog);
		// The content view must be set before any findViewById call, since those lookups search
		// this layout.
		setContentView(R.layout.settings_dialog);

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
		frameLayout = (RelativeLayout) findViewById(R.id.frameLayout);

		// Set up shared preferences
		appContext = getContext().getApplicationContext();
		// Both this and the getDefaultSharedPreferences(getContext()) calls in onClick open the
		// package's default preferences file, so reads and writes see the same values.
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Typeface.createFromAsset throws a RuntimeException if the font asset cannot be found.
		typeface = Typeface.createFromAsset(appContext.getAssets(), "FONTS/FONT.otf");
		prefs.getBoolean("unlimited", false);
		slowEnabled = prefs.getBoolean("slow", false);
		ammoEnabled = prefs.getBoolean("ammo", false);
		vibrateEnabled = prefs.getBoolean("vibrate", false);
		shakeEnabled = prefs.getBoolean("shake", false);
		// Smoke defaults to on when the key is absent, and the other four options default to off;
		// the dismiss listener uses the same defaults.
		smokeEnabled = prefs.getBoolean("smokebool", true);
		prefs.getInt("BackInt", R.drawable.motelwindow);
		prefs.getInt("BackInt", R.drawable.motelwindow);

		// Get a reference to each layout item
		scrollView = (ScrollView) findViewById(R.id.scrollView);	
		labelOne = (TextView) findViewById(R.id.labelOne);	
		labelTwo = (TextView) findViewById(R.id.labelTwo);
		labelThree = (TextView) findViewById(R.id.labelThree);
		labelFour = (TextView) findViewById(R.id.labelFour);
		labelFive = (TextView) findViewById(R.id.labelFive);
		labelSix = (TextView) findViewById(R.id.labelSix);

		// All six labels get the same colour and, below, the same typeface.
		labelOne.setTextColor(appContext.getResources().getColor(R.color.label_high));
		labelTwo.setTextColor(appContext.getResources().getColor(R.color.label_high));
		labelThree.setTextColor(appContext.getResources().getColor(R.color.label_high));
		labelFour.setTextColor(appContext.getResources().getColor(R.color.label_high));
		labelFive.setTextColor(appContext.getResources().getColor(R.color.label_high));
		labelSix.setTextColor(appContext.getResources().getColor(R.color.label_high));


		labelOne.setTypeface(typeface);
		labelTwo.setTypeface(typeface);
		labelThree.setTypeface(typeface);
		labelFour.setTypeface(typeface);
		labelFive.setTypeface(typeface);
		labelSix.setTypeface(typeface);

		captionLabel = (TextView) findViewById(R.id.captionLabel);
		ammoButton = (ImageButton) findViewById(R.id.ammoButton);
		shakeButton = (ImageButton) findViewById(R.id.shakeButton);
		slowButton = (ImageButton) findViewById(R.id.slowButton);
		vibrateButton = (ImageButton) findViewById(R.id.vibrateButton);
		smokeButton = (ImageButton) findViewById(R.id.smokeButton);
		defaultButton = (ImageButton) findViewById(R.id.defaultButton);
		lowButton = (ImageButton) findViewById(R.id.lowButton);
		highButton = (ImageButton) findViewById(R.id.highButton);
		// Each listener is set on a view whose id appears as a case in onClick, so each tap
		// reaches its own branch.
		ammoButton.setOnClickListener(this);
		shakeButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		smokeButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		lowButton.setOnClickListener(this);
		highButton.setOnClickListener(this);
		// The view with id widthTestView is the panel image, and the scroll view's align rules are
		// anchored to it.
		panelImage = (ImageView) findViewById(R.id.widthTestView);
		closeLayout.setOnClickListener(this);
		
		// Show the current state of each option
		if (!ammoEnabled)
			ammoButton.setImageResource(R.drawable.option_off);
		else 
			ammoButton.setImageResource(R.drawable.option_on);

		// Each button starts with the image for its stored state, so the first tap shows the
		// opposite image.
		if (!shakeEnabled)
			shakeButton.setImageResource(R.drawable.option_off);
		else
			shakeButton.setImageResource(R.drawable.option_on);

		if (!slowEnabled)
			slowButton.setImageResource(R.drawable.option_off);
		else
			slowButton.setImageResource(R.drawable.option_on);

		if (!vibrateEnabled)
			vibrateButton.setImageResource(R.drawable.option_off);
		else
			vibrateButton.setImageResource(R.drawable.option_on);

		if (!vibrateEnabled)
			vibrateButton.setImageResource(R.drawable.option_off);
		else 
			vibrateButton.setImageResource(R.drawable.option_on);

		// Because smoke defaults to true, a fresh install shows this button as on.
		if (!smokeEnabled)
			smokeButton.setImageResource(R.drawable.option_off);
		else
			smokeButton.setImageResource(R.drawable.option_on);
	}

	// Cancel any showing toast before dismissing
	@Override
	public final void dismiss() {
		// Cancelling first stops the smoke warning from outliving the dialog.
		if (toast != null)
			toast.cancel();
		super.dismiss();
	}

	// Called when an option button or the close area is clicked
	@Override
	public final void onClick(View v) {

		// Views without a matching case, such as the labels, do nothing.
		switch (v.getId()) {

		case R.id.closeLayout: 
			// Dismisses the dialog on View event
			dismiss();
			break;

		// Each toggle updates the image, the field and the stored value together. commit writes
		// synchronously, so the value is saved before the dismiss listener reads it. For example,
		// with ammo off, a tap shows option_on, sets the field to true and stores "ammo" = true.
		case R.id.ammoButton:
			if (!ammoEnabled) {
				ammoButton.setImageResource(R.drawable.option_on);			
				ammoEnabled = true;
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("ammo", true).commit();
			} else {
				ammoButton.setImageResource(R.drawable.option_off);
				ammoEnabled = false;
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("ammo", false).commit();
			}
			break;

		case R.id.slowButton:
			if (!slowEnabled) {
				slowEnabled = true;
				slowButton.setImageResource(R.drawable.option_on);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("slow", true).commit();
			} else {
				slowEnabled = false;
				slowButton.setImageResource(R.drawable.option_off);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("slow", false).commit();
			}
			break;

		case R.id.vibrateButton:
			if (!vibrateEnabled) {
				vibrateEnabled = true;
				vibrateButton.setImageResource(R.drawable.option_on);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("vibrate", true).commit();
			} else {
				vibrateEnabled = false;
				vibrateButton.setImageResource(R.drawable.option_off);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("vibrate", false).commit();
			}
			break;

		// The performance warning appears only when smoke is switched on, not when it is switched
		// off.
		case R.id.smokeButton:
			if (!smokeEnabled) {
				smokeButton.setImageResource(R.drawable.option_on);
				smokeEnabled = true;
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("smokebool", true).commit();
				// The toast uses the application context rather than the dialog's context.
				toast = Toast.makeText(appContext, "Smoke effect may reduce performance", Toast.LENGTH_LONG);
				toast.show();
			} else {
				smokeButton.setImageResource(R.drawable.option_off);
				smokeEnabled = false;
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("smokebool", false).commit();
			}
			break;

		case R.id.shakeButton:
			if (!shakeEnabled) {
				shakeEnabled = true;
				shakeButton.setImageResource(R.drawable.option_on);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("shake", true).commit();
			} else {
				shakeEnabled = false;
				shakeButton.setImageResource(R.drawable.option_off);
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("shake", false).commit();
			}
			break;

		// The three background buttons store a resource id rather than a flag: a drawable for the
		// default and colour ids for low and high. The dismiss listener later copies this value
		// into backgroundId.
		case R.id.defaultButton:
			prefs.edit().putInt("BackInt", R.drawable.motelwindow).commit();
			break;	

		case R.id.lowButton:
			prefs.edit().putInt("BackInt", R.color.back_low).commit();
			break;	

		case R.id.highButton:
			prefs.edit().putInt("BackInt", R.color.label_high).commit();
			break;	
		}
	}

	// Lays out the dialog controls once the window gains or loses focus
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// This runs when focus is gained and when it is lost, so the whole layout is recomputed
		// each time.
		super.onWindowFocusChanged(hasFocus);


		// Get the dimensions of the view
		float xWidth = mainLayout.getMeasuredWidth(), 	
				yHeight = mainLayout.getMeasuredHeight();

		// The three width/height pairs always hold equal values, because they start from the same
		// measurement and are scaled alike. As a result, label rows get the same heights and top
		// margins as button rows.
		float xBoxWidth = mainLayout.getMeasuredWidth(),
				yBoxHeight = mainLayout.getMeasuredHeight();	

		float xPicWidth = mainLayout.getMeasuredWidth(), 
				yPicHeight = mainLayout.getMeasuredHeight();

		// On narrow layouts, scale the measurements up
		if (xBoxWidth < 600)
		{
			// For example, a measured width of 500 and height of 800 become 535 and 832.
			xWidth = (float) (mainLayout.getMeasuredWidth() * 1.07);
			yHeight = (float) (mainLayout.getMeasuredHeight() * 1.04);

			xBoxWidth = (float) (mainLayout.getMeasuredWidth() * 1.07);
			yBoxHeight = (float) (mainLayout.getMeasuredHeight() * 1.04);

			xPicWidth = (float) (mainLayout.getMeasuredWidth() * 1.07);
			yPicHeight = (float) (mainLayout.getMeasuredHeight() * 1.04);
		}
		
		// The screen height in pixels is used to centre the rows vertically.
		final int screenHeight = appContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		
		// Size and position the panel image
		final RelativeLayout.LayoutParams panelParams = 
				new RelativeLayout.LayoutParams( (int)(xWidth / 1.35), 
						(int)(yHeight / 1.15));

		// Centered horizontally in the parent view
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// For example, with screenHeight 1920 and yHeight 1000: the panel is 740 wide (1000 /
		// 1.35) and 869 tall, and its top margin is (920 / 2 + 70.963) - 1, which truncates to
		// 529.
		panelParams.topMargin = (int)(((screenHeight - yHeight) / 2 + (yHeight * 0.0709630f)) - 1);

		// Assign the layout params to this view
		panelImage.setLayoutParams(panelParams);

		// Measured width of the panel image
		float panelWidth = panelImage.getMeasuredWidth();

		// Prepare scrollview layout params
		final RelativeLayout.LayoutParams lp = 
				new RelativeLayout.LayoutParams((int)(panelWidth * 0.4000364f), ViewGroup.LayoutParams.MATCH_PARENT);
		// Positioned inside the bounds of the panelImage
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.widthTestView);
		// With both left and right edges aligned to the panel, RelativeLayout sizes the scroll
		// view to the panel's bounds, so the panel's size decides the scroll view's size.
		lp.addRule(RelativeLayout.ALIGN_LEFT,   R.id.widthTestView);		
		lp.addRule(RelativeLayout.ALIGN_RIGHT,  R.id.widthTestView);
		lp.addRule(RelativeLayout.ALIGN_TOP,    R.id.widthTestView);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		// Assign the layout params to this view
		scrollView.setLayoutParams(lp);


		// Resize the frame layout
		final FrameLayout.LayoutParams frameParams = 
				new FrameLayout.LayoutParams((int)(xWidth / 1.5), (int)(yHeight / 1));
		// The params type has to match this view's parent, not the view itself. The width is two
		// thirds of xWidth (1000 becomes 666), and the height is unchanged.
		frameLayout.setLayoutParams(frameParams);

		// Lay out controls based on the scaled measurements
		final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.2026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));

		// For example, with xBoxWidth and yBoxHeight both 1000 and screenHeight 1920, each option
		// button is 135 by 94, and this first one gets a top margin of 460 + 89.963 - 1, which
		// gives 548.
		lp1.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.089963f)) - 1);
		ammoButton.setLayoutParams(lp1);

		final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.2026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		// Later buttons are chained with BELOW in the order ammo, shake, slow, vibrate, smoke,
		// default. Each has a smaller margin above the one before, 460 + 17.963 - 1, which gives
		// 476 in the same example.
		lp2.addRule(RelativeLayout.BELOW, R.id.ammoButton);

		lp2.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.017963f)) - 1);
		shakeButton.setLayoutParams(lp2);

		final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.2026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp3.addRule(RelativeLayout.BELOW, R.id.shakeButton);

		lp3.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.017963f)) - 1);
		slowButton.setLayoutParams(lp3);

		final RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.2026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp4.addRule(RelativeLayout.BELOW, R.id.slowButton);

		lp4.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.017963f)) - 1);
		vibrateButton.setLayoutParams(lp4);

		final RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.2026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp5.addRule(RelativeLayout.BELOW, R.id.vibrateButton);

		lp5.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.017963f)) - 1);
		smokeButton.setLayoutParams(lp5);

		// The three background buttons use the smaller width factor, so in the example they are 68
		// wide instead of 135.
		final RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.1026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp6.addRule(RelativeLayout.BELOW, R.id.smokeButton);

		lp6.topMargin = (int)(((screenHeight - yBoxHeight) / 2 + (yBoxHeight * 0.017963f)) - 1);
		defaultButton.setLayoutParams(lp6);

		final RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.1026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp7.addRule(RelativeLayout.ALIGN_BASELINE, R.id.defaultButton);
		// Low sits right of default and high right of low, so the three background buttons form
		// one row.
		lp7.addRule(RelativeLayout.RIGHT_OF, R.id.defaultButton);
		lp7.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.defaultButton);

		lowButton.setLayoutParams(lp7);

		final RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams((int)((xBoxWidth * 0.1026036f) / 1.50), (int)((yBoxHeight * 0.14117f) / 1.50));
		lp8.addRule(RelativeLayout.ALIGN_BASELINE, R.id.lowButton);
		lp8.addRule(RelativeLayout.RIGHT_OF, R.id.lowButton);
		lp8.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lowButton);

		highButton.setLayoutParams(lp8);

		// The first label spans 661 in the example width of 1000, and the other labels get 395.
		final RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.9926037f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));

		lp9.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.089963f)) - 1);
		labelOne.setLayoutParams(lp9);

		final RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.5926036f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));
		// Labels chain with BELOW just like the buttons, using the same heights and margins.
		lp10.addRule(RelativeLayout.BELOW, R.id.labelOne);

		lp10.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.017963f)) - 1);
		labelTwo.setLayoutParams(lp10);

		final RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.5926036f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));
		lp11.addRule(RelativeLayout.BELOW, R.id.labelTwo);

		lp11.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.017963f)) - 1);
		labelThree.setLayoutParams(lp11);

		final RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.5926036f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));
		lp12.addRule(RelativeLayout.BELOW, R.id.labelThree);

		lp12.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.017963f)) - 1);
		labelFour.setLayoutParams(lp12);

		final RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.5926036f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));
		lp13.addRule(RelativeLayout.BELOW, R.id.labelFour);
		lp13.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.017963f)) - 1);
		labelFive.setLayoutParams(lp13);

		final RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams((int)((xPicWidth * 0.5926036f) / 1.50), (int)((yPicHeight * 0.14117f) / 1.50));

		lp14.addRule(RelativeLayout.BELOW, R.id.labelFive);
		lp14.topMargin = (int)(((screenHeight - yPicHeight) / 2 + (yPicHeight * 0.017963f)) - 1);
		labelSix.setLayoutParams(lp14);

		// setTextSize takes sp units. For example, a width of 1400 gives 17.5 for the labels and
		// about 22.6 for the caption, while a width of 1000 gives 25 and 31.25.
		if (xBoxWidth > 1300) {

			labelOne.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			labelTwo.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			labelThree.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			labelFour.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			labelFive.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			labelSix.setTextSize((xPicWidth  * 01.0f ) / 80.0f);
			captionLabel.setTextSize((xPicWidth  * 01.0f ) / 62.0f);
		} else {
			labelOne.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			labelTwo.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			labelThree.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			labelFour.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			labelFive.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			labelSix.setTextSize((xPicWidth  * 01.0f ) / 40.0f);
			captionLabel.setTextSize((xPicWidth  * 01.0f ) / 32.0f);


		}
	}
}
