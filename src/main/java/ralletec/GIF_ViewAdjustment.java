/*
 * Shows the image taken from UserObject with a movable sticker on top that plays a GIF picked from
 * a horizontal list. The sticker is laid over the view container, whose background a background
 * task replaces with a blurred copy of the same image. A Next button switches to a preview that
 * hides the sticker's controls and the picker, and Back either returns to editing or leaves the
 * screen, with the static canback flag recording which mode is active. Creating the view also
 * sends an analytics screen hit and, while a static flag on MainFragmentActivity is still false,
 * requests an interstitial ad that is shown once it loads.
 */
package ralletec;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.csmart.privelia.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privelia.csmart.Controller;
import com.privelia.csmart.fragment.MainFragmentActivity;
import com.privelia.csmart.util.HorizontalListView;
import com.privelia.csmart.util.Snippet2;
import com.privelia.csmart.util.UserObject;

import java.io.File;

public class GIF_ViewAdjustment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

	RelativeLayout checkLayout,mainlayout;
	ImageView image;
	private int position = 0;
	RelativeLayout rl_viewContainer;
	RelativeLayout lowrRL;
	FrameLayout next_gif;
	HorizontalListView horizontalListView;
	FrameLayout back_gif,layoutheader_gifView;
	AnimalAdapter animalAdapter;
	StickerImageView stickerImageView;
	TextView Gif_text;
	/**
	 * Shared by every instance, so onCreateView resets it to true to start each new view in
	 * editing mode.
	 */
	public static boolean canback = true;
	private Bitmap mainImage;
	private Bitmap blurredMainBmp;
	static File file;
	String gifHtml;
    private WebView webview;
	BackgroundAsync backgroundAsync;
	 @SuppressLint("NewApi")
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
	View view = inflater.inflate(R.layout.gif_view, null);
	// Without this reset, a view created after leaving from preview would treat its first Back as
	// a return to editing.
	canback = true;

	webview = new WebView(getContext()); 
    	
	// These layouts consume all touches so they don't reach the views underneath.
	checkLayout = (RelativeLayout)view.findViewById(R.id.checkLayout);
	checkLayout.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	});
	mainlayout = (RelativeLayout)view.findViewById(R.id.mainlayout);
	mainlayout.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	});
	layoutheader_gifView =(FrameLayout)view.findViewById(R.id.layoutheader_gifView);
	layoutheader_gifView.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	});
	rl_viewContainer = (RelativeLayout) view.findViewById(R.id.rl_viewContainer);
	lowrRL = (RelativeLayout) view.findViewById(R.id.lowrRL);
	Gif_text = (TextView) view.findViewById(R.id.Gif_text);
	mainImage = UserObject.getBitmap();
	
	
	image = (ImageView) view.findViewById(R.id.imageView);
	// The sticker is sized by the 300 by 300 layout params set below, which also centre it in the
	// container.
	stickerImageView = new StickerImageView(getActivity(),300,500,getActivity(), rl_viewContainer.getWidth()/2,rl_viewContainer.getHeight()/2);
	animalAdapter = new AnimalAdapter(getActivity());
	
	image.setImageBitmap(mainImage);
    
	// Matches list position 0, so the sticker starts on the first entry of the picker.
	gifHtml = "<img align='center'  src='gif1.gif' width='100%' height='100%' />";
	
	
	RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(
			300, 300);
	stickerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

	stickerImageView.setLayoutParams(stickerParams);
	rl_viewContainer.addView(stickerImageView);
	
	stickerImageView.loadGif(gifHtml,0,0,0,0,0);
    
	// execute() runs onPreExecute on this thread before returning, so the progress dialog exists
	// by the time onDestroyView dismisses it.
	backgroundAsync = new BackgroundAsync();
	backgroundAsync.execute();

	horizontalListView = (HorizontalListView)view.findViewById(R.id.hrzl_selector);
	horizontalListView.setAdapter(animalAdapter);
	horizontalListView.setDividerWidth(8);
	horizontalListView.setOnItemClickListener(this);
	back_gif = (FrameLayout) view.findViewById(R.id.fl_back_gifView);
	next_gif = (FrameLayout) view.findViewById(R.id.next_gifView);
	back_gif.setOnClickListener(this);
	next_gif.setOnClickListener(this);
	// Requires the activity's Application to be a Controller, or this cast throws.
	Tracker t = ((Controller) getActivity().getApplication())
			.getTracker(Controller.TrackerName.APP_TRACKER);
	t.enableAdvertisingIdCollection(true);
	t.setScreenName("Gif Screen");
	t.send(new HitBuilders.ScreenViewBuilder().build());
    interstitialAd= new InterstitialAd(getContext());
	interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	adRequestInterstitial= new AdRequest.Builder().build();
	// The flag is static and set before loading, so only the first view created in the process
	// requests an ad.
	if(!MainFragmentActivity.gifMakerAd){
		MainFragmentActivity.gifMakerAd=true;
	interstitialAd.loadAd(adRequestInterstitial);}
	interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
			// Shows the ad as soon as it arrives, over whatever this screen is showing.
			if(interstitialAd.isLoaded()){
			interstitialAd.show();}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			
			// Retries right away with the same request, and keeps doing so on each failure.
			interstitialAd.loadAd(adRequestInterstitial);

		}
	});
		return view; 
}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A blur still running when the view goes ends with it, and its dialog closes; the next
		// view starts its own.
		backgroundAsync.cancel(true);
		// pd is set by onPreExecute during execute() in onCreateView, so it is not null here.
		backgroundAsync.pd.dismiss();
	}
	/**
	 * Created again with each new view; the single request object is reused for every retry.
	 */
	InterstitialAd interstitialAd;
	AdRequest adRequestInterstitial;
	 /**
	  * The blur and the drawable are built on a worker thread; only onPostExecute touches views,
	  * because it runs on the UI thread.
	  */
	 public class BackgroundAsync extends AsyncTask<Void, Void, Void>{
		    ProgressDialog pd;
		    Drawable bg_drawable;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = new ProgressDialog(getContext());
				pd.setTitle("Please Wait");
				pd.setMessage("Loading..");
				pd.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				blurredMainBmp = Snippet2.GetBlurredBitmap(mainImage, 50);
				 bg_drawable = new BitmapDrawable(blurredMainBmp);
				return null;
			}
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				 // After cancel(true), onPostExecute is not called, so a destroyed view never gets
				 // this background.
				 rl_viewContainer.setBackground(bg_drawable);
				 pd.dismiss();
			}
		}
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fl_back_gifView:
			// Back has two meanings: in preview mode (canback false) it restores the editing
			// controls; otherwise it leaves through the activity's back handling. canback is
			// static, and each new view starts it at true, out of preview.
			if (canback == false) {
				stickerImageView.setVisibility(View.VISIBLE);
				lowrRL.setVisibility(View.VISIBLE);
				stickerImageView.setControlItemsHidden(false);
				canback = true;
				// Restores the header text; Next does not change it, so this sets it back to its
				// editing wording.
				Gif_text.setText("Adjust your GIF Image");
				next_gif.setVisibility(View.VISIBLE);
       
			} else {
				getActivity().onBackPressed();
			}
			
			
			
			break;
		case R.id.next_gifView:
			// Preview mode: the sticker stays on screen but loses its controls, and the picker
			// below is hidden.
			image.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the button's space in the layout.
			next_gif.setVisibility(View.INVISIBLE);
			lowrRL.setVisibility(View.INVISIBLE);
			canback = false;
									
									stickerImageView.setControlItemsHidden(true);
									
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {

		 // Positions 0 to 3 select gif1 to gif4; any other position falls to the last branch, so
		 // position 4 and position 7 both give gif5.
		 if(pos==0){
		    	
			 gifHtml = "<img align='center'  src='gif1.gif' width='100%' height='100%' />";
		    	
		    }
		 
		    else if(pos==1){


		    
		    	gifHtml = "<img align='center'  src='gif2.gif' width='100%' height='100%' />";
		    	
		    }
		 
		    else if(pos==2){

		    	
		    	gifHtml = "<img align='center'  src='gif3.gif' width='100%' height='100%' />";
		    	
		    }
		 
		    else if(pos==3){

		    	
		    	gifHtml = "<img align='center'  src='gif4.gif' width='100%' height='100%' />";
		    	
		    }
		 
		    else {

		    	
		    	gifHtml = "<img align='center'  src='gif5.gif' width='100%' height='100%' />";
		    	
		    }
		    // Reloads the sticker with the chosen file and redraws it, keeping the sticker's own
		    // position and size.
		    stickerImageView.loadGif(gifHtml,0,0,0,0,0);
		    stickerImageView.invalidate();

		}

	}
