/*
 * Shows one chosen set of car photos full screen, one at a time, lets the user step through them
 * with arrow buttons or horizontal swipes, and saves the photo on screen as a JPEG to external
 * storage. On creation the activity decodes every bitmap of the set picked by
 * SettingData.iActiveListNum into carItemArray and shows index 0. Buttons and flings both go
 * through rightEvent and leftEvent, which move currentNo, call setCar and toggle the arrows;
 * setCar updates the counter text and the shared bm field that onClickSave writes out. An icon ad
 * view runs between onResume and onPause.
 */
package com.aldetec.report.tokyomotorshow;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zentemex.ad.sdk.android.openx.iconad.MasIconAdView;

/**
 * Keeps the whole decoded image set in memory for its lifetime, so moving between photos never
 * decodes again; the list is only cleared in onDestroy.
 */
public class PreviewActivity extends Activity {
	/**
	 * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it, for a
	 * fling to count as a swipe.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY    = 200;
	/**
	 * Minimum horizontal travel in pixels between the down and up events of a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE          = 120;
	/**
	 * Largest vertical drift in pixels still treated as a horizontal swipe; a fling with more
	 * drift is ignored.
	 */
	private static final int SWIPE_MAX_OFF_PATH          = 250;

	// スワイプ時の個々の処理
	private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
	    // Classifies a fling by comparing where it started and ended. Example: down at x=400, up
	    // at x=250 with drift under 250 and velocityX of -900 gives 400-250=150 > 120 and |−900| >
	    // 200, so the finger moved left and rightEvent shows the next photo; the mirror case calls
	    // leftEvent.
	    @Override
	    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
	        // Any exception from the checks or the navigation calls is swallowed, so a bad fling
	        // only leaves the current photo in place.
	        try {
	            // The empty branch is what drops mostly vertical flings: once drift exceeds the
	            // limit, neither direction test below runs.
	            if (Math.abs(event1.getY() - event2.getY()) > SWIPE_MAX_OFF_PATH) {
	            }
	            else if ( event1.getX() - event2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	rightEvent();
	            }
	            else if ( event2.getX() - event1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	leftEvent();
	            }
            } catch (Exception e) {
            }
            // Returning false tells GestureDetector the fling was not consumed, whatever action
            // was taken.
            return false;
	    }
	};

	/**
	 * Built in onCreate; onTouchEvent feeds it every touch so that flings reach
	 * mOnGestureListener.
	 */
	private GestureDetector mGestureDetector;
	
	/**
	 * Found in onCreate and started and stopped by onResume and onPause, so it must exist before
	 * the first onResume.
	 */
	MasIconAdView mad = null;

	/**
	 * Views looked up once in onCreate and reused by setCar, rightEvent and leftEvent.
	 */
	ImageView imageCar = null;
    Button    btnLeft = null;
    Button btnRight = null;
    TextView  textNum = null;
    
    /**
     * Bitmap currently on screen, set by setCar and read by onClickSave; it is the same object
     * held by the list item, not a copy.
     */
    Bitmap bm = null;

    /**
     * Index of the shown photo; rightEvent and leftEvent keep it within 0 to
     * carItemArray.size()-1.
     */
    int currentNo = 0;

    /**
     * Stays null until createCarList runs; every navigation method reads its size, so onCreate
     * must fill it before anything else touches it.
     */
    List<CarItem> carItemArray = null;

	/**
	 * Builds the screen, loads the image set, then shows the first photo with only the forward
	 * arrow available.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before setContentView, since Android only accepts
		// window features before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN );

		setContentView(R.layout.activity_view);

		// The detector needs the listener field, which is already initialised because field
		// initialisers run before onCreate.
		mGestureDetector = new GestureDetector(this,mOnGestureListener);

		btnLeft = (Button)findViewById(R.id.btn_left);
		btnRight = (Button)findViewById(R.id.btn_right);

		imageCar = (ImageView)findViewById(R.id.image_car);
		textNum  = (TextView)findViewById(R.id.text_view_num);

        // つくっておく
        try {
        	// Decoding happens here, on the main thread, for every image of the selected set at
        	// once; any exception is reported with a short toast instead of ending the activity.
        	createCarList();
        } catch(Exception e) {
        	Toast.makeText(getApplicationContext(), "fail laod image.", Toast.LENGTH_SHORT ).show();
        }

        // currentNo is still 0 here, so the first image of the list is shown and the counter reads
        // (01/NN).
        setCar(currentNo);
        // The back arrow starts hidden because index 0 has nothing before it; rightEvent shows it
        // again on reaching index 1.
        btnLeft.setVisibility(View.INVISIBLE);

        // Sets holding a single image, such as those chosen by values 11 and 13, start with both
        // arrows hidden since there is nowhere to move.
        if(carItemArray.size() == 1) {
        	btnRight.setVisibility(View.INVISIBLE);
        }

        // 広告発動
        mad = (MasIconAdView)findViewById(R.id.adview);
        // The ad view is given its sid here, before onResume calls start on it.
        mad.setSid("YOUR_MASICON_SID");

	}

	@Override
	public void onResume() {
	    // Starts ad display each time the screen becomes visible; paired with stop in onPause.
	    mad.start();
	    super.onResume();
	}

	@Override
	public void onPause() {
	    // [重要]停止処理を呼ぶ
	    mad.stop();
	    // Stopping before super.onPause keeps the ad view idle while the activity is in the
	    // background.
	    super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the list's references to every decoded bitmap so they are no longer held by this
		// activity.
		carItemArray.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
	    // All touches on the activity go to the gesture detector; its return value decides whether
	    // the event is treated as handled.
	    return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Forward button handler, bound by name from the layout; it does the same as a leftward swipe.
	 */
	public void onClickLight(View view) {
		rightEvent();
	}

	/**
	 * Back button handler; same as a rightward swipe.
	 */
	public void onClickLeft(View view) {
		leftEvent();
	}

	/**
	 * Saves whatever bitmap setCar last displayed; a success or failure toast follows, and every
	 * exception from saving ends in the failure toast rather than propagating.
	 */
	public void onClickSave(View view) {
		try {
			saveBitmap(bm);
        	Toast.makeText(getApplicationContext(), "success save image.", Toast.LENGTH_SHORT ).show();
        } catch(Exception e) {
        	Toast.makeText(getApplicationContext(), "fail save image.", Toast.LENGTH_SHORT ).show();
        }

	}

	// 右に移動の処理
	private void rightEvent() {
		// Advances only when not already on the last item, so repeated presses at the end leave
		// currentNo unchanged.
		if(currentNo < carItemArray.size()-1) {
			++currentNo;
			setCar(currentNo);
		}
		// Hides the forward arrow once the last index is reached. Example with 4 images: moving
		// from 2 to 3 makes 3 == 4-1, so the arrow disappears.
		if(currentNo == carItemArray.size()-1) {
			btnRight.setVisibility(View.INVISIBLE);
		}
		// Index 1 can only be reached going forward from 0, which is the one place the back arrow
		// was hidden, so it is shown again here.
		if(currentNo == 1) {
			btnLeft.setVisibility(View.VISIBLE);
		}
	}

	private void leftEvent() {
		// Steps back only when above 0, so currentNo never goes negative.
		if(currentNo > 0) {
			--currentNo;
			setCar(currentNo);
		}
		// Hides the back arrow when the first image is reached.
		if(currentNo == 0) {
			btnLeft.setVisibility(View.INVISIBLE);
		}
		// size-2 is the index reached by stepping back from the last item, where the forward arrow
		// had been hidden. Example with 4 images: 3 to 2 matches 4-2 and shows it; for a one-image
		// set size-2 is -1 and never matches.
		if(currentNo == carItemArray.size()-2) {
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	// 車の切り替え
	private void setCar(int num) {

		// 下に数字を表示
		String TmpStr = "(" + String.format("%1$02d", currentNo+1) + "/" + String.format("%1$02d", carItemArray.size())+")";
		// The counter is built from currentNo and zero-padded to at least two digits: currentNo 0
		// with 15 images gives (01/15), and index 8 of 9 gives (09/09); every caller passes
		// currentNo as num, so text and image agree.
		textNum.setText(TmpStr);

		// 画像を表示
		bm = carItemArray.get(num).bm;
		// Storing the bitmap in bm as well as showing it is what lets onClickSave save the image
		// on screen.
		imageCar.setImageBitmap(bm);
	}


	// リスト作成
    private void createCarList() {
    	// Always creates a fresh list, so each call replaces the earlier contents instead of
    	// appending to them.
    	carItemArray = new ArrayList<CarItem>();

    	// Values 0 to 15 each select one fixed set of drawables, with between 1 and 15 images; any
    	// other value falls through to the final branch, which loads the same 15 images as value
    	// 0, so the list is never left empty.
    	if(SettingData.iActiveListNum == 0) {
	        // ホンダ
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx01), null));
	        // Each CarItem gets its bitmap decoded now and a null second field; the order of the
	        // add calls is the order the user pages through.
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx02), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx03), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx04), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx05), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx06), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx07), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx08), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx09), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx10), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx11), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx12), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx13), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx14), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx15), null));
    	} else if(SettingData.iActiveListNum == 1) {
	        // メルセデス ベンツ
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe01), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe02), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe03), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe04), null));
	        // Drawables 05, 14 and 16 of this series are not in the list, so the counter runs 01
	        // to 14 over the images added here.
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe06), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe07), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe08), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe09), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe10), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe11), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe12), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe13), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe15), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.sclasscoupe17), null));
    	} else if(SettingData.iActiveListNum == 2) {

	        // S660
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66001), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66002), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66003), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66004), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66005), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66006), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66007), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66008), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66009), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66010), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66011), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.s66012), null));
    	} else if(SettingData.iActiveListNum == 3) {
	        // XR-PHEV
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.xrphev01), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.xrphev02), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.xrphev03), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.xrphev04), null));
	     } else if(SettingData.iActiveListNum == 4) {
	        // スズキ　ハスラー
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustler01), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustler02), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustler03), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustler04), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustler05), null));
	     } else if(SettingData.iActiveListNum == 5) {
		        // スズキ　ハスラー　コペ
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe05), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hustlercoupe06), null));
	     } else if(SettingData.iActiveListNum == 6) {
		        // 日産　ブレイドグライダー
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.bladeglider01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.bladeglider02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.bladeglider03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.bladeglider04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.bladeglider05), null));
	     } else if(SettingData.iActiveListNum == 7) {
		        // ダイハツ デカデカ
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka05), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka06), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka07), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka08), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka09), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka10), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.dekadeka11), null));
	     } else if(SettingData.iActiveListNum == 8) {
		        // トヨタFCデッキ
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.fcdeck01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.fcdeck02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.fcdeck03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.fcdeck04), null));
	     } else if(SettingData.iActiveListNum == 9) {
		        // レクサスLF-NX
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx05), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx06), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx07), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx08), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.lfnx09), null));
	     } else if(SettingData.iActiveListNum == 10) {
		        // ホンダ　ベゼル
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.vezel01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.vezel02), null));
	     } else if(SettingData.iActiveListNum == 11) {
		        // エックスランダー
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.xlander01), null));
	     } else if(SettingData.iActiveListNum == 12) {
		        // クーペ！
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.m401), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.m402), null));
	     } else if(SettingData.iActiveListNum == 13) {
	        // SLS AMG GT
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.slsamggt01), null));
	     } else if(SettingData.iActiveListNum == 14) {
	        // トラクター
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.tractor01), null));
	        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.tractor02), null));
	     } else if(SettingData.iActiveListNum == 15) {
		        // その他
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other05), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other06), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other07), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.other08), null));
	     } else {
		        // ホンダ
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx01), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx02), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx03), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx04), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx05), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx06), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx07), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx08), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx09), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx10), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx11), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx12), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx13), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx14), null));
		        carItemArray.add(new CarItem(BitmapFactory.decodeResource(getResources(), R.drawable.hondansx15), null));
	    	}
    }


    // 保存~~
    public void saveBitmap(Bitmap saveImage) throws IOException {

    	// 保存先のフォルダ
    	File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ReportMotorShow/");
    	// mkdir creates only the last folder level, which suffices since the external storage root
    	// is expected to exist; its boolean result is not checked, so a failed create shows up
    	// later when the stream is opened.
    	try {
    		if(!file.exists()){
    			file.mkdir();
    		}
    	} catch (SecurityException e) {
    		// SecurityException is unchecked, so rethrowing it needs no throws clause and it
    		// reaches onClickSave's catch.
    		e.printStackTrace();
    		throw e;
    	}

    	// 画像の名前
    	Date mDate = new Date( );
    	// The pattern gives a 15-character name of date, underscore and time to the second, plus
    	// .jpg; two saves within the same second get the same name and the second write replaces
    	// the first file.
    	SimpleDateFormat fileNameDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
    	String fileName = fileNameDate.format(mDate) + ".jpg";

    	// SDカードに保存
    	String AttachName = file.getAbsolutePath() + "/" + fileName;
    	try {
    		// Opening the stream creates the file, or truncates it if one of that name already
    		// exists.
    		FileOutputStream out = new FileOutputStream(AttachName);
    		try {
    			// Quality 100 is the highest JPEG setting Bitmap.compress accepts, trading file
    			// size for the least loss.
    			saveImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
    			out.flush();
    		} finally {
    			// Closing in finally releases the file handle even when compress or flush throws,
    			// before the outer catch rethrows.
    			out.close();
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    		throw e;
    	}

    	// The MediaStore entry is added only after the file is fully written and closed, since any
    	// IOException above exits before this point.
    	ContentValues values = new ContentValues();
    	ContentResolver contentResolver = this.getContentResolver();
    	values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    	values.put(MediaStore.Images.Media.TITLE, fileName);
    	// The _data column carries the absolute file path, tying the new media record to the file
    	// just written.
    	values.put("_data", AttachName);
    	contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }



    // 画像数分つくっておく
    public class CarItem {
    	/**
    	 * Decoded image shown by setCar; it lives as long as the item stays in carItemArray.
    	 */
    	Bitmap bm = null;
    	/**
    	 * Set to null by every construction in createCarList and not read anywhere in this
    	 * activity.
    	 */
    	String str = null;

    	CarItem(Bitmap aBm, String aStr) {
    		bm = aBm;
    		str = aStr;
    	}
    }
}
