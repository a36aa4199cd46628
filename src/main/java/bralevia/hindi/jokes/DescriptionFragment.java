package bralevia.hindi.jokes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bralevia.hindi.jokes.database.DatabaseHelper;
import bralevia.hindi.jokes.miscellaneous.ColorPickerDialog;
import bralevia.hindi.jokes.miscellaneous.CommonClass;
import bralevia.hindi.jokes.miscellaneous.Detail;
import bralevia.hindi.jokes.miscellaneous.RadialMenuWidget;

public class DescriptionFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener  {
	/* Context and Activity */
	Activity mActivity;

	// COMMON	
	CommonClass CC; //implement common method
	DatabaseHelper DB; //implement common database method
	Detail Data; //get single data in detail class

	int position; //value, how to open this fragment
	Typeface tf; //font
	SharedPreferences changeFontPref; //set preference about all changing
	
	/* Relative Layout */
	RelativeLayout mRlyMain,mRlyFooter;

	/* TextView */
	TextView mTxtTitle,mTxtDetail,mTxtTotalCount,mTxtCurrentCount;

	/* ImageView */
	ImageView mImgNext,mImgPrevious,mImgFavorite,mImgCircleMenu,mImgColor;

	/* ScrollView */
	ScrollView mSclDetail;

	/* int */
	int categoryposition,pageStatus=0;

	ArrayList<Integer> allId = new ArrayList<Integer>(); //Store all detail ID
	private ArrayList<String> dataList; //array list for store category

	/* String */
	String shareFB,shareMessage;
	
	/*  Pie Menu */
	LinearLayout mLryCircleMenu;
	RadialMenuWidget PieMenu;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/* initialization */
		mActivity = getActivity(); //initialized activity
		CC = new CommonClass(mActivity,mActivity); //initialized common class
		DB = new DatabaseHelper(mActivity); //initialized database class
		// A missing key reads as 0, which opens the full list. The modes used below are 0 for the
		// full list, 1 for random, 2 for favourites and 3 for one category.
		position = getArguments().getInt("position"); //get intent data
		// categoryposition is only read in mode 3. In the other modes it stays 0 and is never
		// used.
		if(position == 3){ //get more intent data
			categoryposition = getArguments().getInt("categoryposition");
		}
		tf = Typeface.createFromAsset(mActivity.getAssets(),"DroidHindi.ttf"); //set font
		changeFontPref = mActivity.getSharedPreferences("FontSettingPref", Context.MODE_PRIVATE); //open preference for setting store
		View v = inflater.inflate(R.layout.fragment_layout, container,false); //Set Fragment View	
		
		/* hide keypad automatically */
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// getCurrentFocus() is null when nothing has focus. The exception that follows is
			// ignored.
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e){}
		
		// Analytics
		try {
			Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(R.xml.global_tracker);
			t.setScreenName(mActivity.getString(R.string.detail_activity));
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* get hash key */
		try {
			// Logs the Base64 SHA-1 digest of each signing certificate under the tag HASH KEY.
			// Lookup failures are ignored and do not affect the screen.
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("HASH KEY", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {} catch (NoSuchAlgorithmException e) {}

		// Advertisement
		final AdView ads = (AdView)v.findViewById(R.id.ads);
		AdRequest adRequest = new AdRequest.Builder().build();
		ads.loadAd(adRequest);
		ads.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				ads.setVisibility(AdView.GONE); //hide, if ad not load
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ads.setVisibility(AdView.VISIBLE); //show, if ad load
			}
		});
		// The banner starts hidden. The listener above shows it only once an ad has loaded and
		// hides it again if loading fails.
		ads.setVisibility(AdView.GONE);
		

		/* Relative Layout */
		mRlyMain = (RelativeLayout)v.findViewById(R.id.rly_main);
		mRlyFooter = (RelativeLayout)v.findViewById(R.id.rly_footer);
		
		/* ScrollView */
		mSclDetail = (ScrollView)v.findViewById(R.id.scl_detail);

		/* TextView */
		mTxtTitle = (TextView)v.findViewById(R.id.txt_title);
		mTxtDetail = (TextView)v.findViewById(R.id.txt_detail);
		mTxtTotalCount = (TextView)v.findViewById(R.id.txt_total_count);
		mTxtCurrentCount = (TextView)v.findViewById(R.id.txt_current_count);

		/* ImageView */
		mImgNext = (ImageView)v.findViewById(R.id.img_next);
		mImgPrevious = (ImageView)v.findViewById(R.id.img_previous);
		mImgFavorite = (ImageView)v.findViewById(R.id.img_favorite);
		// The img_dashboard button opens the circle menu.
		mImgCircleMenu = (ImageView)v.findViewById(R.id.img_dashboard);
		mImgColor = (ImageView)v.findViewById(R.id.img_color);
		
		/* Initialized Pie Menu */
		mLryCircleMenu = new LinearLayout(mActivity); //initialized layout for circle menu
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// A full-window layer is added over the activity content on every onCreateView and removed
		// in onDestroyView. The radial menu is drawn into this layer so it can cover the whole window.
		mActivity.addContentView(mLryCircleMenu,params); //add layout into activity

		/* ImageView Click Listener */
		mImgNext.setOnClickListener(this);
		mImgPrevious.setOnClickListener(this);
		mImgFavorite.setOnClickListener(this);
		mImgCircleMenu.setOnClickListener(this);
		mImgColor.setOnClickListener(this);
		
		/* ImageView Long Click Listener */
		mImgNext.setOnLongClickListener(this); 
		mImgPrevious.setOnLongClickListener(this);
		mImgFavorite.setOnLongClickListener(this);
		mImgCircleMenu.setOnLongClickListener(this);
		mImgColor.setOnLongClickListener(this);

		/* initialized setting for user option & application setting */
		setColor(CommonClass.FontColor); //set color for all icon and layout
		// Size is stored and applied in pixels, the same unit getTextSize() returns in the font
		// size entries. The default is 35 px.
		mTxtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeFontPref.getFloat("FontSize", 35)); //get text size stored into preference
		mTxtDetail.setGravity(changeFontPref.getInt("FontAlignment", Gravity.CENTER)); //get alignment side stored into preference
		// The stored int is the spacing multiplier (1, 2 or 3 from the line spacing entries), with
		// 1.0 px added to each line.
		mTxtDetail.setLineSpacing(1.0f, changeFontPref.getInt("TextLineSpacing", 1)); //get line spacing stored into preference
		// TextStyle holds a Typeface style constant such as NORMAL or BOLD_ITALIC.
		mTxtDetail.setTypeface(tf, changeFontPref.getInt("TextStyle", Typeface.NORMAL)); //get text style stored into preference

		// Any exception while loading the list or showing the first detail is swallowed. The view
		// is still returned, but it may show no detail.
		try{
			if(position == 0){
				/* get all detail list from data base when user come from home activity */
				allId = DB.getAllDetailID(); //call common function
				pageStatus = changeFontPref.getInt("Position",0); //get last opened position from preference in case user click next previous

			} else if(position == 1){
				/* open a random detail */
				if(DB.getRandomCount()>0){
					// Random mode slides in like Next. The index and total counts are replaced by
					// the remaining count in display().
					display(DB.getRandomId(),-500,500,"Next"); //sending detail id
					mImgPrevious.setVisibility(View.GONE); //if random so user not go back from first screen
				}else{
					/* if database is empty then show error message and hide layout */
					CC.toastMessage(getString(R.string.msg_no_Jokes), R.drawable.ic_warning);
					mImgNext.setVisibility(View.GONE);
					mImgPrevious.setVisibility(View.GONE);
					mImgFavorite.setVisibility(View.GONE);
					mImgCircleMenu.setVisibility(View.GONE);
					mTxtTitle.setVisibility(View.GONE);
					mTxtDetail.setVisibility(View.GONE);
					mTxtTotalCount.setVisibility(View.GONE);
					mTxtCurrentCount.setVisibility(View.GONE);
				}

			} else if(position == 2){
				/* get all favorite detail list from data base when user come from home activity */
				allId = DB.getAllFavouriteID(); //call common function
				pageStatus = changeFontPref.getInt("FavPosition",0); //get last opened position from preference in case user click next previous
			} else if(position == 3){
				/* get category detail list from data base when user come from home activity */
				dataList = DB.getCategoryList(); //get all category list from database
				// If categoryposition is outside the category list this throws, and the catch
				// below swallows it, leaving the view unfilled.
				allId = DB.getCategoryID(dataList.get(categoryposition)); //get category id
				// Each category keeps its own saved index under a key built from its position, for
				// example Position2 when categoryposition is 2.
				pageStatus = changeFontPref.getInt("Position"+(categoryposition),0); //get last opened position from preference in case user click next previous
			}

			/* following steps execute when user come from home and title option , not like random click */
			if(allId.size() == 0 && position != 1){
				/* if list is empty then show error message and hide layout */
				CC.toastMessage(getString(R.string.msg_no_Jokes),R.drawable.ic_warning);
				mImgNext.setVisibility(View.GONE);
				mImgPrevious.setVisibility(View.GONE);
				mImgFavorite.setVisibility(View.GONE);
				mImgCircleMenu.setVisibility(View.GONE);
				mTxtTitle.setVisibility(View.GONE);
				mTxtDetail.setVisibility(View.GONE);
				mTxtTotalCount.setVisibility(View.GONE);
				mTxtCurrentCount.setVisibility(View.GONE);
			}else{
				/* following steps execute when user come from home and title option , not like random click */
				if(position == 0 || position == 2 || position ==3){
					// The saved value can sit one past either end, because next() and previous()
					// save the neighbour of the detail shown. With 10 ids, a saved 10 is pulled
					// back to 9 and a saved -1 becomes 0.
					if(pageStatus>=allId.size()){
						/* stored position is beyond the list, so set position on last available detail */
						pageStatus = allId.size()-1;	
					}else if(pageStatus<0){
						/* stored position is negative, so start from first detail */
						pageStatus=0;
					}
					display(allId.get(pageStatus),-500,500,"Next"); //sending detail id for show detail screen
				}

				/* store neighbouring position into preference according to last action */
				if(position == 0){
					// The value saved here is the neighbour of the detail now shown, not the
					// detail itself, so the next open moves one more step in the last direction.
					// Example: with Position 5 after a forward move, index 5 is shown and 6 is
					// saved. After a backward move from 4 (Position 3, ActionIndex 1), index 3 is
					// shown and 2 is saved.
					if(changeFontPref.getInt("ActionIndex",0) == 0){ //set position to next for home
						changeFontPref.edit().putInt("Position",pageStatus+1).commit();
					} else {		
						changeFontPref.edit().putInt("Position",pageStatus-1).commit();
					}
				} else if(position == 2){
					if(changeFontPref.getInt("ActionFavorite",0) == 0){ //set position to next for favorite
						changeFontPref.edit().putInt("FavPosition",pageStatus+1).commit();
					} else {
						changeFontPref.edit().putInt("FavPosition",pageStatus-1).commit();
					}

				} else if(position == 3){
					if(changeFontPref.getInt("ActionCategory",0) == 0){ //set position to next for category
						changeFontPref.edit().putInt("Position"+categoryposition,pageStatus+1).commit();
					} else {
						changeFontPref.edit().putInt("Position"+categoryposition,pageStatus-1).commit();
					}
				}
			}

		}catch(Exception e){}

		return v;
	}


	/*
	 * if user click next button
	 */
	public void next(){
		// Random mode ignores pageStatus and allId. Each press asks for another id for as long as
		// the random count is above zero.
		if(position == 1){
			if(DB.getRandomCount()>0){
				/* show next random detail */ 
				display(DB.getRandomId(),-500,500,"Next");
			}else{
				CC.toastMessage(getString(R.string.msg_already_last), R.drawable.ic_warning);
			}
		}else if (position == 0 || position == 2 || position ==3 ){
			// Guards the upper end. On the last index, pageStatus stays put and only a toast is
			// shown.
			if(pageStatus+1 < allId.size()){
				/* if user are not on last position then and show next view and update next position on home and favorite and category */	
				pageStatus = pageStatus+1;
				if(position == 0){
					// Saves the index after the one about to be shown, since onCreateView reads
					// this back as the starting index. Moving from 3 to 4 saves 5 with ActionIndex
					// 0.
					changeFontPref.edit().putInt("Position", pageStatus+1).commit();
					changeFontPref.edit().putInt("ActionIndex", 0).commit();
				} else if(position == 2){
					changeFontPref.edit().putInt("FavPosition", pageStatus+1).commit();
					changeFontPref.edit().putInt("ActionFavorite", 0).commit();
				} else if(position == 3){
					changeFontPref.edit().putInt("Position"+ categoryposition, pageStatus+1).commit();
					changeFontPref.edit().putInt("ActionCategory", 0).commit();
				}
				display(allId.get(pageStatus),-500,500,"Next"); //sending detail id for show detail screen
			}else{
				/* user is already on last position */
				CC.toastMessage(getString(R.string.msg_already_last), R.drawable.ic_warning);
			}
		}
	}

	/*
	 * if user click previous button
	 */
	public void previous(){
		// pageStatus never changes in random mode, so there this only reaches the first-item
		// toast. The previous button is hidden in that mode in both of its branches.
		if(pageStatus-1>=0){
			/* show previous detail and update previous position on home and favorite and category */ 
			pageStatus = pageStatus-1;
			if(position == 0){
				// Saves the index before the new one, so a reopen keeps going backwards. Moving
				// from 4 to 3 saves 2 with ActionIndex 1.
				changeFontPref.edit().putInt("Position", pageStatus-1).commit();
				changeFontPref.edit().putInt("ActionIndex", 1).commit();
			} else if(position == 2){
				changeFontPref.edit().putInt("FavPosition", pageStatus-1).commit();
				changeFontPref.edit().putInt("ActionFavorite", 1).commit();		
			} else if(position == 3){
				changeFontPref.edit().putInt("Position"+categoryposition, pageStatus-1).commit();
				changeFontPref.edit().putInt("ActionCategory", 1).commit();
			}
			display(allId.get(pageStatus),500,-500,"Previous"); //sending detail id for show detail screen
		}else{
			/* user is already on first position */
			CC.toastMessage(getString(R.string.msg_already_first), R.drawable.ic_warning);
		}

	}

	/*
	 * show table detail into layout
	 */
	public void display(int Id,float titlePosition ,float Position ,String via){ 
		/* get theme detail */
		Data = DB.getDetail(Id);
		mSclDetail.smoothScrollTo(0, 0); //scroll working to top of the detail.

		/* Animation */
		Animation detailAnim = new TranslateAnimation(Position, 0, 0, 0); //set animation for translate effect of detail
		detailAnim.setDuration(1000);
		// Keeps the end position once the 1000 ms run has finished.
		detailAnim.setFillAfter(true);

		/* set category */
		mTxtTitle.setText(Data.getCategory().trim());
		mTxtTitle.setTypeface(tf); //set font for title		

		/* set detail */
		mTxtDetail.setText(Data.getDetail().trim());
		mTxtDetail.setAnimation(detailAnim); //set animation

		if(position == 0 || position == 2 || position ==3){
			/* set current count of detail and total count of detail */
			if(via.equalsIgnoreCase("Next")){
				Animation animationFadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in); //set fadein animation of current count for change upon user action
				mTxtCurrentCount.setText(""+(pageStatus+1)); //user screen start with 0 but logically it start with 1 so in user screen it display always pageStatus+1
				mTxtCurrentCount.setAnimation(animationFadeIn); //set animation
			}else if(via.equalsIgnoreCase("Previous")){
				Animation animationFadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out); //set fadeout animation of current count for change upon user action
				mTxtCurrentCount.setText(""+(pageStatus+1)); //user screen start with 0 but logically it start with 1 so in user screen it display always pageStatus+1
				mTxtCurrentCount.setAnimation(animationFadeOut); //set animation
			}
			mTxtTotalCount.setText(" of " + allId.size()); //set total count of category detail

		}else if (position == 1){
			/* set label and remaining count of random detail */
			mTxtCurrentCount.setText("Remaining Jokes");
			Animation animationFadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
			// The count is read before setRandomStatus below updates this detail, and one is
			// subtracted for the detail now on screen.
			mTxtTotalCount.setText(" "+(DB.getRandomCount()-1)); //set total count of random detail
			mTxtTotalCount.setAnimation(animationFadeIn);// set animation
			setRandomStatus(Data.getRandomStatus()); // get status of current detail, it pass to setRandomStatus if not opened then open else nothing

		}

		/* share message for other application */
		shareMessage = "-" + Data.getDetail().trim()+
		" \n-"  + Data.getCategory().trim()+
		" \n-http://app-link.example/jokes";

		/* check favourite detail or not and set icon */
		setFavoriteIcon(Data.getFavourite());		
		Log.i("DETAIL",shareMessage);
	}

	/*
	 * check favourite detail or not and set icon
	 */
	public void setFavoriteIcon(int status){
		// Any status other than FAVOURITE_INACTIVE is shown as a favourite.
		if(status == Detail.FAVOURITE_INACTIVE){
			/* not favorite */
			mImgFavorite.setSelected(false); //set image as not selected			
			mImgFavorite.setImageResource(R.drawable.ic_favorite_outline);
		}else{
			/* favorite */
			mImgFavorite.setSelected(true); //set image as selected
			mImgFavorite.setImageResource(R.drawable.ic_favorited_inline);
		}
	}

	/*
	 * mark detail as already shown in database, it is for random function
	 */
	public void setRandomStatus(int status){

		/* not shown yet */
		if(status == Detail.FAVOURITE_INACTIVE){ //check status as 0 or 1
			// The favourite constants are reused here as the shown and not-shown flag for random
			// mode. Only a detail not yet shown is written back, so showing it again causes no
			// second update.
			Data.setRandomStatus(Detail.FAVOURITE_ACTIVE); //set status as 1, it is previously displayed
			DB.setRandomStatus(Data); //update status in database
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_previous: //On click of previous
			analyticEventHit("Footer", "Previous");
			previous(); //show previous detail
			break;

		case R.id.img_favorite: //On click of favorite
			analyticEventHit("Footer", "Favorite");

			/* Check favourite or not and according mark it */
			if(Data.getFavourite() == Detail.FAVOURITE_INACTIVE){
				mImgFavorite.setSelected(true); //set selected state
				Data.setFavourite(Detail.FAVOURITE_ACTIVE); //set flag as favourite
				DB.setFavourite(Data); //add into favourite table
				CC.toastMessage(getString(R.string.msg_favourite_added), R.drawable.ic_success);
				mImgFavorite.setImageResource(R.drawable.ic_favorited_inline);
			} else {
				mImgFavorite.setSelected(false); //set not selected state
				Data.setFavourite(Detail.FAVOURITE_INACTIVE); //set flag as not favourite
				DB.setFavourite(Data); //remove into favourite table
				CC.toastMessage(getString(R.string.msg_favourite_remove), R.drawable.ic_success);
				mImgFavorite.setImageResource(R.drawable.ic_favorite_outline);
			}
			break;

		case R.id.img_color: //On click of Color change
			analyticEventHit("Footer", "Color");
			ShowFontSettingDialog(); //change color picker dialog for color change purpose
			break;

		case R.id.img_next: //On click of next
			analyticEventHit("Footer", "Next");
			next(); //show next detail
			break;

		case R.id.img_dashboard: //On Click Of Circle Menu
			analyticEventHit("Footer", "CircleMenu");
			/* Circle Menu */
			/* Initialized Circle Menu */
			PieMenu = new RadialMenuWidget(mActivity);
			PieMenu.setAnimationSpeed(10);
			// The layer's width and height are passed as the source location, which is its
			// bottom-right corner in layer coordinates. Both are 0 until the layer has been laid
			// out.
			int xLayoutSize = mLryCircleMenu.getWidth();
			int yLayoutSize = mLryCircleMenu.getHeight();
			PieMenu.setSourceLocation(xLayoutSize, yLayoutSize);
			PieMenu.setCenterCircleRadius(20);
			PieMenu.setInnerRingRadius(20, 100);
			PieMenu.setOuterRingRadius(100, 160);
			PieMenu.setIconSize(15, 30);
			PieMenu.setTextSize(13);

			// Color.rgb drops the alpha of the stored colour. The second argument is passed
			// separately.
			PieMenu.setInnerRingColor(Color.rgb(Color.red(CommonClass.FontColor),Color.green(CommonClass.FontColor), Color.blue(CommonClass.FontColor)), 250);
			PieMenu.setDisabledColor(Color.rgb(Color.red(CommonClass.FontColor),Color.green(CommonClass.FontColor), Color.blue(CommonClass.FontColor)), 180);

			/* Add Circle Menu Item */
			PieMenu.setCenterCircle(new MenuClose());
			PieMenu.addMenuEntry(new MenuTextCopy());
			PieMenu.addMenuEntry(new MenuShare());
			PieMenu.addMenuEntry(new MenuFontSize());
			PieMenu.addMenuEntry(new MenuLineSpacing());
			PieMenu.addMenuEntry(new MenuFontStyle());
			PieMenu.addMenuEntry(new MenuFontAlignment());

			mLryCircleMenu.addView(PieMenu); //add menu into layout	
			break;

		default:
			break ;
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.img_previous: //On Long click of previous
			analyticEventHit("Footer", "Previous");
			CC.toastMessage(getString(R.string.msg_previous),R.drawable.ic_info);
			break;

		case R.id.img_favorite: //On long click of favorite
			analyticEventHit("Footer", "Favorite");
			CC.toastMessage(getString(R.string.msg_favorite),R.drawable.ic_info);
			break;

		case R.id.img_color: //On long click of Color change
			analyticEventHit("Footer", "Color");
			CC.toastMessage(getString(R.string.msg_color),R.drawable.ic_info);
			break;
			
		case R.id.img_next: //On long click of next
			analyticEventHit("Footer", "Next");
			CC.toastMessage(getString(R.string.msg_next),R.drawable.ic_info);

			break;

		case R.id.img_dashboard: //On long click of Circle Menu
			analyticEventHit("Footer", "CircleMenu");
			CC.toastMessage(getString(R.string.msg_circlemenu),R.drawable.ic_info);
			break;

		default:
			break ;
		}
		
		// The long press is consumed, so the click does not fire as well on release.
		return true;
	}

	/* Color Picker option i.e. "call dialog " */
	void ShowFontSettingDialog() {
		ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(mActivity, Color.MAGENTA, new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				// FontColor is a static shared value. It is applied to this screen and saved as
				// TextColor so the choice persists.
				CommonClass.FontColor = color;
				/* Apply Color and Save */
				DescriptionFragment.this.setColor(CommonClass.FontColor);
				changeFontPref.edit().putInt("TextColor",CommonClass.FontColor).commit();
			}
		});
		mColorPickerDialog.show();
	}

	/* 
	 * Set Default Color 
	 */
	@SuppressLint("NewApi")
	void setColor(int mIntColor){
		// API level 21 and later get coloured status and navigation bars. Color.rgb drops the
		// alpha of the stored colour, so the bars are opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mActivity.getWindow().setStatusBarColor(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
			mActivity.getWindow().setNavigationBarColor(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		}
		
		/* Icon */
		mImgNext.setColorFilter(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		mImgPrevious.setColorFilter(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		mImgFavorite.setColorFilter(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		mImgCircleMenu.setColorFilter(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		mImgColor.setColorFilter(Color.rgb(Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		
		/* Layout */	
		mRlyMain.setBackgroundColor(Color.argb(200,Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
		CommonClass.toolbar.setBackgroundColor(Color.argb(200,Color.red(mIntColor),Color.green(mIntColor), Color.blue(mIntColor)));
	}

	/*
	 * analytics for action
	 */
	public void analyticEventHit(String hitAction,String hitLabel){
		// A new tracker is created for each event, from the same global_tracker config used in
		// onCreateView.
		Tracker t = GoogleAnalytics.getInstance(mActivity).newTracker(R.xml.global_tracker);
		t.setScreenName(mActivity.getString(R.string.detail_activity));
		t.send(new HitBuilders.EventBuilder()
		.setCategory(mActivity.getString(R.string.detail_name))
		.setAction(hitAction)
		.setLabel(hitLabel)
		.build());
	}

	/**************** Circle Menu Work ****************/
	/* Share Circle Menu */
	public class MenuShare implements RadialMenuWidget.RadialMenuEntry {
		/**
		 * The order of this list is the order in which the share entries are added to the radial
		 * menu.
		 */
		private List<RadialMenuWidget.RadialMenuEntry> children = new ArrayList<RadialMenuWidget.RadialMenuEntry>(
				Arrays.asList(new GoogleplusMenu(),new TwitterMenu(),new WhatsappMenu(),new EmailMenu(),new MessageMenu()));
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return children;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_share;
		}
		@Override
		public String getLabel() {
			return "Share";
		}
		@Override
		public String getName() {
			return "Share";
		}
		@Override
		public void menuActiviated() {
		}
	}

	public class MenuTextCopy implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_copy;
		}
		@Override
		public String getLabel() {
			return "Copy";
		}
		@Override
		public String getName() {
			return "MenuTextCopy";
		}
		@Override
		public void menuActiviated() {
			// Copy and every share entry use shareMessage, which display() rebuilds for each
			// detail. They then close the menu by removing it from its layer.
			CC.copy(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
		}
	}
	
	public class MenuClose implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return android.R.drawable.ic_menu_close_clear_cancel;
		}
		@Override
		public String getLabel() {
			return null;
		}
		@Override
		public String getName() {
			return "Close";
		}
		@Override
		public void menuActiviated() {
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
		}
	}


	/* Font Setting Circle Menu */
	public class MenuFontSize implements RadialMenuWidget.RadialMenuEntry {
		private List<RadialMenuWidget.RadialMenuEntry> children = new ArrayList<RadialMenuWidget.RadialMenuEntry>(
				Arrays.asList(new FontIncreaseMenu(),new FontDecreaseMenu()));
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return children;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_size;
		}
		@Override
		public String getLabel() {
			return "Font\nSize";
		}
		@Override
		public String getName() {
			return "Font Size";
		}
		@Override
		public void menuActiviated() {
		}
	}

	public class MenuLineSpacing implements RadialMenuWidget.RadialMenuEntry {
		private List<RadialMenuWidget.RadialMenuEntry> children = new ArrayList<RadialMenuWidget.RadialMenuEntry>(
				Arrays.asList(new LineSpacingSingleMenu(),new LineSpacingDoubleMenu(),new LineSpacingMultipleMenu()));
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return children;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_line_spacing;
		}
		@Override
		public String getLabel() {
			return "Line\nSpacing";
		}
		@Override
		public String getName() {
			return "Line Spacing";
		}
		@Override
		public void menuActiviated() {
		}
	}

	public class MenuFontStyle implements RadialMenuWidget.RadialMenuEntry {
		private List<RadialMenuWidget.RadialMenuEntry> children = new ArrayList<RadialMenuWidget.RadialMenuEntry>(
				Arrays.asList(
						new FontStyleNormalMenu(),
						new FontStyleBoldMenu(),
						new FontStyleBoldItalicMenu(),
						new FontStyleItalicMenu()
						));
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return children;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_style;
		}
		@Override
		public String getLabel() {
			return "Font\nStyle";
		}
		@Override
		public String getName() {
			return "Font Style";
		}
		@Override
		public void menuActiviated() {
		}
	}

	public class MenuFontAlignment implements RadialMenuWidget.RadialMenuEntry {
		private List<RadialMenuWidget.RadialMenuEntry> children = new ArrayList<RadialMenuWidget.RadialMenuEntry>(
				Arrays.asList(
						new FontAlignmentLeftMenu(),new FontAlignmentCenterMenu(),new FontAlignmentRightMenu()));
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return children;
		}

		@Override
		public int getIcon() {
			return R.drawable.ic_text_align;
		}
		@Override
		public String getLabel() {
			return "Font\nAlignment";
		}

		@Override
		public String getName() {
			return "Font Alignment";
		}

		@Override
		public void menuActiviated() {
		}
	}

	/* Text Size Increase Option */
	public class FontIncreaseMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_font_increase;
		}
		@Override
		public String getLabel() {
			return "Font +";
		}
		@Override
		public String getName() {
			return "FontIncrease";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Size", "TextIncrease");
			
			// getTextSize() returns pixels, so each press adds 3 px to the current size, for
			// example 35 becomes 38. The new size is saved before it is applied.
			float textSizeIncrease = mTxtDetail.getTextSize()+3;
			changeFontPref.edit().putFloat("FontSize", textSizeIncrease).commit();
			mTxtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeIncrease);
			
			Log.i("Fragment","TextIncrease");
		}
	}

	/* Text Size Decrease Option */
	public class FontDecreaseMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_font_decrease;
		}
		@Override
		public String getLabel() {
			return "Font -";
		}
		@Override
		public String getName() {
			return "FontDecrease";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Size", "TextDecrease");
			
			// Mirror of the increase entry: each press takes 3 px off, so 38 becomes 35. A size that
			// would reach zero or below is neither saved nor applied.
			float textSizeDecrease = mTxtDetail.getTextSize()-3;
			if (textSizeDecrease > 0) {
				changeFontPref.edit().putFloat("FontSize", textSizeDecrease).commit();
				mTxtDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeDecrease);
			}
			
			Log.i("Fragment","TextDecrease");
		}
	}

	/* Text Alignment set Left */
	public class FontAlignmentLeftMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_align_left;
		}
		@Override
		public String getLabel() {
			return "Left";
		}
		@Override
		public String getName() {
			return "FontAlignmentLeft";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Alignment", "LeftAlign");
			mTxtDetail.setGravity(Gravity.LEFT);
			changeFontPref.edit().putInt("FontAlignment", Gravity.LEFT).commit();
			Log.i("Fragment","LeftAlign");
		}
	}

	/* Text Alignment set Right */
	public class FontAlignmentRightMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_align_right;
		}
		@Override
		public String getLabel() {
			return "Right";
		}
		@Override
		public String getName() {
			return "FontAlignmentRight";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Alignment", "RightAlign");
			mTxtDetail.setGravity(Gravity.RIGHT);
			changeFontPref.edit().putInt("FontAlignment", Gravity.RIGHT).commit();
			Log.i("Fragment","RightAlign");
		}
	}

	/* Text Alignment set Center */
	public class FontAlignmentCenterMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_align_center;
		}
		@Override
		public String getLabel() {
			return "Center";
		}
		@Override
		public String getName() {
			return "FontAlignmentCenter";
		}
		@Override
		public void menuActiviated() {		
			analyticEventHit("Setting_Text_Alignment", "CenterAlign");	
			mTxtDetail.setGravity(Gravity.CENTER);
			changeFontPref.edit().putInt("FontAlignment", Gravity.CENTER).commit();
			Log.i("Fragment","CenterAlign");
		}
	}

	/* Text Line Space set Single */
	public class LineSpacingSingleMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_line_space_single;
		}
		@Override
		public String getLabel() {
			return "Single";
		}
		@Override
		public String getName() {
			return "LineSpacingSingle";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Line_Spacing", "SingleLine");
			mTxtDetail.setLineSpacing(1.0f, 1);
			changeFontPref.edit().putInt("TextLineSpacing", 1).commit();
			Log.i("Fragment","SingleLine");
		}
	}

	/* Text Line Space set Double */
	public class LineSpacingDoubleMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_line_space_double;
		}
		@Override
		public String getLabel() {
			return "Double";
		}
		@Override
		public String getName() {
			return "LineSpacingDouble";
		}
		@Override
		public void menuActiviated() {	
			analyticEventHit("Setting_Line_Spacing", "DoubleLine");
			mTxtDetail.setLineSpacing(1.0f, 2);
			changeFontPref.edit().putInt("TextLineSpacing", 2).commit();
			Log.i("Fragment","DoubleLine");
		}
	}

	/* Text Line Space set Multiple */
	public class LineSpacingMultipleMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_line_space_multiple;
		}
		@Override
		public String getLabel() {
			return "Multiple";
		}
		@Override
		public String getName() {
			return "LineSpacingMultiple";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Line_Spacing", "MultipleLine");
			mTxtDetail.setLineSpacing(1.0f, 3);
			changeFontPref.edit().putInt("TextLineSpacing", 3).commit();
			Log.i("Fragment","MultipleLine");
		}
	}

	/* Text Style set Normal */
	public class FontStyleNormalMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_normal;
		}
		@Override
		public String getLabel() {
			return "Normal";
		}
		@Override
		public String getName() {
			return "FontStyleNormal";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Style", "NormalText");
			mTxtDetail.setTypeface(tf, Typeface.NORMAL);
			changeFontPref.edit().putInt("TextStyle", Typeface.NORMAL).commit();
			Log.i("Fragment","NormalText");
		}
	}

	/* Text Style set Bold */
	public class FontStyleBoldMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_bold;
		}
		@Override
		public String getLabel() {
			return "Bold";
		}
		@Override
		public String getName() {
			return "FontStyleBold";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Style", "BoldText");
			mTxtDetail.setTypeface(tf, Typeface.BOLD);
			changeFontPref.edit().putInt("TextStyle", Typeface.BOLD).commit();
			Log.i("Fragment","BoldText");
		}
	}

	/* Text Style set Bold Italic */
	public class FontStyleBoldItalicMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_bold_italic;
		}
		@Override
		public String getLabel() {
			return "BoldItalic";
		}
		@Override
		public String getName() {
			return "FontStyleBoldItalic";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Style", "BoldItalicText");
			mTxtDetail.setTypeface(tf, Typeface.BOLD_ITALIC);
			changeFontPref.edit().putInt("TextStyle", Typeface.BOLD_ITALIC).commit();
			Log.i("Fragment","BoldItalicText");
		}
	}

	/* Text Style set Italic */
	public class FontStyleItalicMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.ic_text_italic;
		}
		@Override
		public String getLabel() {
			return "Italic";
		}
		@Override
		public String getName() {
			return "FontStyleItalic";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Setting_Text_Style", "ItalicText");
			mTxtDetail.setTypeface(tf, Typeface.ITALIC);
			changeFontPref.edit().putInt("TextStyle", Typeface.ITALIC).commit();
			Log.i("Fragment","ItalicText");
		}
	}

	
	/* Other Application Menu */
	/* Email */
	public class EmailMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.share_email;
		}
		@Override
		public String getLabel() {
			return "Email";
		}
		@Override
		public String getName() {
			return "Email";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Share", "Email");
			CC.email(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
			Log.i("Fragment","Email");
		}
	}

	/* Message */
	public class MessageMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.share_sms;
		}
		@Override
		public String getLabel() {
			return "Message";
		}
		@Override
		public String getName() {
			return "Message";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Share", "Message");
			CC.sms(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
			Log.i("Fragment","Message");
		}
	}

	/* WhatsApp */
	public class WhatsappMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.share_whats_app;
		}
		@Override
		public String getLabel() {
			return "Whatsapp";
		}
		@Override
		public String getName() {
			return "Whatsapp";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Share", "WhatsApp");
			CC.whatsApp(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
			Log.i("Fragment","WhatsApp");
		}
	}

	/*  Google+ */
	public class GoogleplusMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.share_gplus;
		}
		@Override
		public String getLabel() {
			return "Google+";
		}
		@Override
		public String getName() {
			return "Google+";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Share", "GooglePlus");
			CC.googlePlus(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
			Log.i("Fragment","GooglePlus");
		}
	}

	/* Twitter */
	public class TwitterMenu implements RadialMenuWidget.RadialMenuEntry {
		@Override
		public List<RadialMenuWidget.RadialMenuEntry> getChildren() {
			return null;
		}
		@Override
		public int getIcon() {
			return R.drawable.share_twitter;
		}
		@Override
		public String getLabel() {
			return "Twitter";
		}
		@Override
		public String getName() {
			return "Twitter";
		}
		@Override
		public void menuActiviated() {
			analyticEventHit("Share", "Twitter");
			CC.twitter(shareMessage);
			((LinearLayout)PieMenu.getParent()).removeView(PieMenu);
			Log.i("Fragment","Twitter");
		}
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) mLryCircleMenu.getParent()).removeView(mLryCircleMenu);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// These lifecycle overrides only call through to Fragment.
		super.onDestroy();
	}

	@Override
	public void onResume() { //on resume of app
		super.onResume();
	}
	
	@Override
	public void onPause() { //on pause of app
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
