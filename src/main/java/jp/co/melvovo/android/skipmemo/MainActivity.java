/*
 * Shows a text box and a row of configurable action buttons that pass the typed text to other apps
 * or to the clipboard, and keeps a short text history in the default shared preferences as a JSON
 * array. onCreate reads preferences, inflates the layout, runs first-boot setup and schedules a
 * timer task for the initial scroll. onResume then applies labels, sizes and visibility from
 * preferences. Clicks go through onClick to handleAction, which branches on the view id; most
 * branches read the trimmed text, start an intent (optionally wrapped in a chooser) and finish the
 * activity. onActivityResult handles returns from the preferences screen, the text-replacement app
 * and speech recognition.
 */
package jp.co.melvovo.android.skipmemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import jp.co.melvovo.android.skipmemo.popup.ItemPopup;
import jp.co.melvovo.android.skipmemo.popup.MenuEntry;
import jp.co.melvovo.android.skipmemo.helper.SetupHelper;
import jp.co.melvovo.android.sokumemo.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ランチャーアクティビティ<br>
 * 
 */
public class MainActivity extends Activity implements OnClickListener, OnLongClickListener 
{
	/** テキスト入力対象  */
	EditText searchText;
	/** 自身のスクロール  */
	ScrollView scrollView;
	/** ランチャー部分のスクロール  */
	View horizontalScroll;
	/** スペーサー */
	View spacer1;
	View spacer2;
	/** スクリーンの高さ  */
	int screenHeight;
	/** 共通設定  */
	SharedPreferences prefs;
	/** 自身のスクロール・コントロール */
	Timer  timer = null;
	/** メニュー */
	ArrayList menuEntries;
	/**
	 * Rebuilt on every showMenu call from menuEntries; menuEntries itself is built once from the
	 * buttons hidden at that time and reset to null after the preferences screen returns, so the
	 * popup tracks the new visibility.
	 */
	ItemPopup popupMenu;
	/** スクロールハンドラ */
	Handler handler = new Handler();
	/** ライフサイクルマネージャー  */ 
	protected AdViewManager lifecycle = new AdViewManager();
	
	/**
	 * Each entry pairs a container view id, its label TextView id, its ImageView id and its icon
	 * drawable. applyButtonSettings writes label and enabled by fixed index 0 to 16, so reordering
	 * or inserting entries must be mirrored there. The array is static, so every instance shares
	 * and rewrites the same specs.
	 */
	private static ButtonSpec buttons[] = {
		new ButtonSpec(R.id.btnText,     R.id.btnTextText,     R.id.btnTextImage,      R.drawable.ic_text),
		new ButtonSpec(R.id.btnCall,     R.id.btnCallText,     R.id.btnCallImage,      R.drawable.ic_phone),
		new ButtonSpec(R.id.btnMail,     R.id.btnMailText,     R.id.btnMailImage,      R.drawable.ic_mail),
		new ButtonSpec(R.id.btnSearch,   R.id.btnSearchText,   R.id.btnSearchImage,    R.drawable.ic_search),
		new ButtonSpec(R.id.btnWeb,      R.id.btnWebText,      R.id.btnWebImage,       R.drawable.ic_web),
		new ButtonSpec(R.id.btnWebApi,   R.id.btnWebApiText,   R.id.btnWebApiImage,    R.drawable.ic_webapi),
		new ButtonSpec(R.id.btnMap,      R.id.btnMapText,      R.id.btnMapImage,       R.drawable.ic_map),
		new ButtonSpec(R.id.btnDict,     R.id.btnDictText,     R.id.btnDictImage,      R.drawable.ic_wiki),
		new ButtonSpec(R.id.btnMedia,    R.id.btnMediaText,    R.id.btnMediaImage,     R.drawable.ic_media),
		new ButtonSpec(R.id.btnMashroom, R.id.btnMashroomText, R.id.btnMashroomImage,  R.drawable.ic_mash),
		new ButtonSpec(R.id.btnMarket,   R.id.btnMarketText,   R.id.btnMarketImage,    R.drawable.ic_app),
		new ButtonSpec(R.id.btnTube,     R.id.btnTubeText,     R.id.btnTubeImage,      R.drawable.ic_mov),
		new ButtonSpec(R.id.btnCopy,     R.id.btnCopyText,     R.id.btnCopyImage,      R.drawable.ic_copy),
		new ButtonSpec(R.id.btnHist,     R.id.btnHistText,     R.id.btnHistImage,      R.drawable.ic_hist),
		new ButtonSpec(R.id.btnClear,    R.id.btnClearText,    R.id.btnClearImage,     R.drawable.ic_cls),
		new ButtonSpec(R.id.btnAny,      R.id.btnAnyText,      R.id.btnAnyImage,       R.drawable.ic_any),
		new ButtonSpec(R.id.btnConfig,   R.id.btnConfigText,   R.id.btnConfigImage,    R.drawable.ic_config),
	};
	
	
	/**
	 * Parses the "history" preference as a JSON array of strings, oldest first. A missing or empty
	 * value gives an empty list. Blank items are skipped and the others trimmed. On malformed JSON
	 * the error is printed and whatever was added before the failure is returned.
	 */
	public static ArrayList loadHistory(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList hist = new ArrayList();
		String values = prefs.getString("history", "");
		if(!TextUtils.isEmpty(values)){
			try {
				JSONArray array = new JSONArray(values);
				if(array.length() > 0)
				{
					for(int i=0;i<array.length();i++){
						String txt = array.getString(i);
						if(!TextUtils.isEmpty(txt)){
							hist.add(txt.trim());
						}
					}
				}
			}catch(JSONException jsone){
				jsone.printStackTrace();
			}
		}
		return hist;
	}
	
	/**
	 * When text is non-blank, the first equal entry is removed and the text is appended, so the
	 * newest item is last; e.g. [a, b, c] plus b gives [a, c, b]. The list is saved even for blank
	 * text, which still applies the size limit.
	 */
	public static ArrayList addHistory(Context context, String text)
	{
		ArrayList hist = loadHistory(context);
		if(text!=null && text.trim().length()>0){
			for(int i=0;i<hist.size();i++){
				String txt = (String)hist.get(i);
				if(txt.equals(text)){
					// 重複するため一度削除する
					hist.remove(i);
					break;
				}
			}
			hist.add(text);
		}
		return saveHistory(context, hist);
	}
	
	/**
	 * The limit comes from the string preference "history_num", default "5"; a non-numeric value
	 * makes parseInt throw NumberFormatException. Oldest entries are dropped from the front until
	 * the limit holds; e.g. 7 entries with limit 5 lose the first two. The passed list is modified
	 * and returned. An empty list removes the key; a limit of 0 empties a non-empty list but
	 * stores "[]".
	 */
	public static ArrayList saveHistory(Context context, ArrayList hist)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int max = Integer.parseInt(prefs.getString("history_num", "5"));
		if(hist.size() > 0)
		{
			JSONArray array = new JSONArray();
			while(hist.size() > max){
				hist.remove(0);
			}
			
			for(int i=0;i<hist.size();i++){
				array.put(hist.get(i));
			}
			
			Editor edit = prefs.edit();
			edit.putString("history", array.toString());
			edit.apply();
		} else {
			Editor edit = prefs.edit();
			edit.remove("history");
			edit.apply();
		}
		return hist;
	}
	
	/**
	 * With the "alwaysselector" preference set, each launching branch wraps its intent in a
	 * chooser. A failed start leaves the activity open, because finish is only reached after
	 * startActivity returns.
	 */
	void handleAction(int id)
	{
		Intent intent;
		String query;
		Uri uri;
		boolean alwaysSelector;
		
		alwaysSelector = prefs.getBoolean("alwaysselector", false);
		
		switch(id){
		// The recognised phrases come back in onActivityResult under this same view id as request
		// code.
		case R.id.search_voice_btn:
			try {
				intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
						getString(R.string.txtVoiceRecognition));
				startActivityForResult(intent, R.id.search_voice_btn);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(),"ActivityNotFoundException",Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnText:
			// getSearchText returns null and shows its own toast when the box is blank, so each
			// branch only checks for null or empty.
			query = getSearchText();
			if(query!=null){
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra(Intent.EXTRA_TEXT, query);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnCall:
			query = getSearchText();
			if(query!=null){
				// Only asks for confirmation here; CallClickListener receives the query and the
				// chooser flag for the actual call.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(String.format(getString(R.string.msg_callyes),query));
				builder.setPositiveButton(R.string.btn_yes, new CallClickListener(this, query, alwaysSelector));
				builder.setNegativeButton(getString(R.string.btn_no), new CancelClickListener(this));
				builder.show();
			}
			break;
		case R.id.btnMail:
			query = getSearchText();
			if(query!=null){
				// The text is used unencoded as the mail recipient, with empty subject and body.
				uri= Uri.parse("mailto:" + query);
				intent = new Intent(Intent.ACTION_SENDTO,uri);
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnSearch:
			query = getSearchText();
			if(query!=null){
				intent = new Intent(Intent.ACTION_SEARCH);
				intent.putExtra(SearchManager.QUERY, query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnWeb:
			query = getSearchText();
			if(query!=null){
				intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
						Intent.FLAG_ACTIVITY_NEW_TASK|
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnWebApi:
			query = getSearchText();
			if(query!=null){
				// The encoded query is appended directly to the configured base URL, so the base
				// must end where the query belongs; e.g. a base ending in "q=" plus "a b" gives
				// "...q=a%20b".
				String webApi = prefs.getString("label.webapiurl", getString(R.string.pref_default_api));
				uri = Uri.parse(webApi + Uri.encode(query));
				intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NO_HISTORY|
					Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnMap:
			query = getSearchText();
			if(query!=null){
				try {
					// URLEncoder uses form encoding, so "a b" becomes "a+b". Any failure,
					// including no map app, shows a toast instead.
					uri = Uri.parse("geo:0,0?q=" + URLEncoder.encode(query,"UTF-8"));
					intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					if(alwaysSelector){
						intent = Intent.createChooser(intent,getString(R.string.lbSelect));
					}
					startActivity(intent);
					finish();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.msg_nothingmap), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btnDict:
			query = getSearchText();
			if(!TextUtils.isEmpty(query)){
				try {
					StringBuilder sb = new StringBuilder();
					// The host follows the default locale's language code; e.g. "ja" gives
					// ja.m.wikipedia.org. Failures are swallowed.
					sb.append("http://"+Locale.getDefault().getLanguage()+".m.wikipedia.org/wiki/")
					.append(URLEncoder.encode(query,"UTF-8"));
					uri = Uri.parse(sb.toString());
					intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					if(alwaysSelector){
						intent = Intent.createChooser(intent,getString(R.string.lbSelect));
					}
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnMedia:
			query = getSearchText();
			// Unlike the other launching branches, this one does not finish the activity after
			// starting.
			if(!TextUtils.isEmpty(query)){
				intent = new Intent();
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
				intent.putExtra(SearchManager.QUERY, query);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnMashroom:
			// mashroomをインストールしているか？
			// 起動。
			intent = new Intent("com.adamrocker.android.simeji.ACTION_INTERCEPT");
			intent.addCategory("com.adamrocker.android.simeji.REPLACE");
			query = searchText.getText().toString();
			if(!TextUtils.isEmpty(query)){
				intent.putExtra("replace_key", query);
			} else {
				intent.putExtra("replace_key", "");
			}
			intent.setFlags(0);
			try {
				startActivityForResult(intent, R.id.btnMashroom);
			}catch(Exception e){
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_nothingmashroom), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnMarket:
			query = getSearchText();
			if(!TextUtils.isEmpty(query)){
				// Failures, such as no store app, show a toast.
				uri = Uri.parse("market://search?q=" + Uri.encode(query));
				intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NO_HISTORY);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				}catch(Exception e){
					Toast.makeText(getApplicationContext(),
							getString(R.string.msg_nothingmarket), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btnTube:
			query = getSearchText();
			if(!TextUtils.isEmpty(query)){
				intent = new Intent(Intent.ACTION_SEARCH);
				// Restricted to one package, so if that app is missing, startActivity throws and
				// the exception is swallowed without any message.
				intent.setPackage("com.google.android.youtube");
			    intent.putExtra(SearchManager.QUERY, query);
				intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				if(alwaysSelector){
					intent = Intent.createChooser(intent, getString(R.string.lbSelect));
				}
				try {
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
			break;
		case R.id.btnCopy:
			query = getSearchText();
			if(!TextUtils.isEmpty(query)){
				// The activity stays open; only a toast confirms the copy.
				ClipboardHistory.setText(this, query);
				
				Toast.makeText(getApplicationContext(),
						getString(R.string.lbClipText),Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnHist:
			{
				// The current clipboard text is added to history first, so it shows as the newest
				// item. A blank clipboard leaves the list unchanged, and an empty result shows an
				// error toast.
				ArrayList hist = MainActivity.addHistory(this, ClipboardHistory.getText(this));
				if(hist.size()>0){
					HistoryDialog hd = new HistoryDialog(this, hist, searchText);
					hd.show();
				}else{
					Toast.makeText(getApplicationContext(),
						getString(R.string.lbHistoryError),Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btnClear:
			searchText.setText("");
			break;
		case R.id.btnAny:
			// Passing this button's id anchors the popup on it.
			showMenu(id);
			break;
		case R.id.btnConfig:
			openPreferences();
			break;			
		case R.id.btnExit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * RelativeLayout containers get fresh LinearLayout.LayoutParams, which replaces any existing
	 * params; other views only get minimum sizes. Float dimensions are truncated to int.
	 */
	private void setButtonSize(View view, float width, float height)
	{
		if(view instanceof RelativeLayout){
			LinearLayout.LayoutParams p = 
					new LinearLayout.LayoutParams(
							(int)width, 
							(int)height );
			view.setLayoutParams(p);
		} else {
			view.setMinimumHeight((int)height);
			view.setMinimumWidth((int)width);
		}
	}
	
	/**
	 * Hides the soft keyboard, then lists every button whose view is not VISIBLE, so the popup
	 * offers the actions missing from the bar. Entries show the label text when "buttontype" is
	 * "0" and the icon otherwise. Each entry's PositionClickListener receives the button's view
	 * id. If no button is hidden, no popup appears.
	 */
	private void showMenu(int id)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		
		// Cached entries are reused until onActivityResult resets the list after preferences
		// change.
		if(menuEntries == null || menuEntries.size()==0){
			menuEntries = new ArrayList();
			
	        for(int i=0;i<buttons.length;i++){
	        	View view = findViewById(buttons[i].viewId);
	        	if(view.getVisibility() != View.VISIBLE){
		        	MenuEntry entry = new MenuEntry();
		        	String buttonType = prefs.getString("buttontype", "0");
		        	if(buttonType.equals("0")){
		        		TextView text = (TextView)findViewById(buttons[i].textId);
			        	entry.setTitle(text.getText().toString());
		        	} else {
			        	entry.setIcon(buttons[i].iconRes);
		        	}
		        	entry.setOnClickListener(new PositionClickListener(this, view.getId()));
		        	menuEntries.add(entry);
	        	}
	        }
		}
		
		if(menuEntries.size()>0){
			View selectedView = findViewById(id);
			popupMenu = new ItemPopup(selectedView);	
	        for(int i=0;i<menuEntries.size();i++){
	        	popupMenu.addEntry((MenuEntry)menuEntries.get(i));
	        }
	        
	        popupMenu.setStyle(5);
	        
	        popupMenu.show();
		}
	}

	/**
	 * Size comes from the "buttonsize" preference: "0" small, "2" large, any other number normal;
	 * e.g. "1" gives the norm dimensions. In icon mode ("buttontype" not "0"), the image
	 * dimensions replace these. A non-numeric value makes parseInt throw.
	 */
	private void applyButtonSettings()
	{
		float width, height;
		
    	int buttonsize = Integer.parseInt(prefs.getString("buttonsize", "0"));
    	if(buttonsize == 0){
    		width = getResources().getDimension(R.dimen.small_width);
    		height = getResources().getDimension(R.dimen.small_height);
    	} else if (buttonsize == 2){
    		width = getResources().getDimension(R.dimen.large_width);
    		height = getResources().getDimension(R.dimen.large_height);
    	} else {
    		width = getResources().getDimension(R.dimen.norm_width);
    		height = getResources().getDimension(R.dimen.norm_height);
    	}
    	String buttonType = prefs.getString("buttontype", "0");
    	if(!buttonType.equals("0")){
    		width = getResources().getDimension(R.dimen.image_width);
    		height = getResources().getDimension(R.dimen.image_height);
    	}
		
		View voiceBtn = findViewById(R.id.search_voice_btn);
    	// The voice button only gets a click listener and size when it is shown.
    	if(prefs.getBoolean("hidevoiceinput", false)){
    		voiceBtn.setVisibility(View.GONE);
    	} else {
    		voiceBtn.setVisibility(View.VISIBLE);
    		voiceBtn.setOnClickListener(this);
    		setButtonSize(voiceBtn, width, height);
    	}

        // Load every button label
    	String labelExit = prefs.getString("label.exit", getString(R.string.lbExit));
    	// Index order must match the buttons table; each label falls back to its string resource
    	// when no preference is stored.
    	buttons[0].label = prefs.getString("label.text", getString(R.string.lbText));
    	buttons[1].label = prefs.getString("label.call", getString(R.string.lbNumb));
    	buttons[2].label = prefs.getString("label.mail", getString(R.string.lbMail));
    	buttons[3].label = prefs.getString("label.search", getString(R.string.lbSearch));
    	buttons[4].label = prefs.getString("label.web", getString(R.string.lbWeb));
    	buttons[5].label = prefs.getString("label.webapi", getString(R.string.lbWebApi));
    	buttons[6].label = prefs.getString("label.map", getString(R.string.lbMap));
    	buttons[7].label = prefs.getString("label.dict", getString(R.string.lbDict));
    	buttons[8].label = prefs.getString("label.media", getString(R.string.lbMedia));
    	buttons[9].label = prefs.getString("label.mashroom", getString(R.string.lbMashroom));
    	buttons[10].label = prefs.getString("label.market", getString(R.string.lbMarket));
    	buttons[11].label = prefs.getString("label.tube", getString(R.string.lbTube));
    	buttons[12].label = prefs.getString("label.copy", getString(R.string.lbClip));
    	buttons[13].label = prefs.getString("label.history", getString(R.string.lbHistory));
    	buttons[14].label = prefs.getString("label.clear", getString(R.string.lbClear));
    	buttons[15].label = prefs.getString("label.any", getString(R.string.lbAny));
    	buttons[16].label = prefs.getString("label.config", getString(R.string.lbConfig));

    	// Button visibility
    	buttons[0].enabled = prefs.getBoolean("use.text",true);
    	buttons[1].enabled = prefs.getBoolean("use.call",false);
    	buttons[2].enabled = prefs.getBoolean("use.mail",false);
    	buttons[3].enabled = prefs.getBoolean("use.search",false);
    	buttons[4].enabled = prefs.getBoolean("use.web",true);
    	buttons[5].enabled = prefs.getBoolean("use.webapi",false);
    	buttons[6].enabled = prefs.getBoolean("use.map",true);
    	buttons[7].enabled = prefs.getBoolean("use.dict",false);
    	buttons[8].enabled = prefs.getBoolean("use.media",false);
    	buttons[9].enabled = prefs.getBoolean("use.mashroom",false);
    	buttons[10].enabled = prefs.getBoolean("use.market",false);
    	buttons[11].enabled = prefs.getBoolean("use.tube",false);
    	buttons[12].enabled = prefs.getBoolean("use.copy",false);
    	buttons[13].enabled = prefs.getBoolean("use.history",true);
    	buttons[14].enabled = prefs.getBoolean("use.clear",false);
    	buttons[15].enabled = prefs.getBoolean("use.any",true);
    	buttons[16].enabled = prefs.getBoolean("use.config",true);
    	
    	// The exit button is not in the buttons table, so it is wired and styled separately. It
    	// has no long-click listener.
    	View view = findViewById(R.id.btnExit);
    	view.setOnClickListener(this);
		setButtonSize(view, width, height);
    	{
   			ImageView iv = (ImageView)findViewById(R.id.btnExitImage);
   			iv.setImageResource(R.drawable.ic_close);
   			TextView btn = (TextView)findViewById(R.id.btnExitText);
   			btn.setText(labelExit);
   			if(buttonType.equals("0")){
   				btn.setVisibility(View.VISIBLE);
   				iv.setVisibility(View.GONE);
   			} else {
   				iv.setVisibility(View.VISIBLE);
   				btn.setVisibility(View.GONE);
   			}
    	}

    	// Wire up every button
        for(int i=0;i<buttons.length;i++){
        	view = findViewById(buttons[i].viewId);
        	view.setOnClickListener(this);
        	view.setOnLongClickListener(this);
    		setButtonSize(view, width, height);
    		
    		// Button icons and names
    		{
    			ImageView iv = (ImageView)findViewById(buttons[i].imageId);
    			iv.setImageResource(buttons[i].iconRes);
    			TextView btn = (TextView)findViewById(buttons[i].textId);
    			btn.setText(buttons[i].label);
    			if(buttonType.equals("0")){
    				btn.setVisibility(View.VISIBLE);
    				iv.setVisibility(View.GONE);
    			} else {
    				iv.setVisibility(View.VISIBLE);
    				btn.setVisibility(View.GONE);
    			}
    		}
    	} 
	}


    /**
     * When every table button is disabled, the exit button is forced visible so the bar is never
     * empty. Otherwise it follows the "use.exit" preference, default false.
     */
    private void updateButtonVisibility()
    {
        // Show or hide every button
        boolean allHidden = true;
        for(int i=0;i<buttons.length;i++){
        	View view = findViewById(buttons[i].viewId);
        	
        	if(buttons[i].enabled){
        		view.setVisibility(View.VISIBLE);
        		allHidden = false;
        	} else {
        		view.setVisibility(View.GONE);
        	}
        }
        
        if(allHidden == false){
        	if(prefs.getBoolean("use.exit",false)){
        		View view = findViewById(R.id.btnExit);
        		view.setVisibility(View.VISIBLE);
        	} else {
        		View view = findViewById(R.id.btnExit);
        		view.setVisibility(View.GONE);
        	}
        } else {
    		View view = findViewById(R.id.btnExit);
    		view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Request code 3 is what onActivityResult uses to detect the return from preferences.
     */
    private void openPreferences()
    {
        Intent intent = new Intent(this, MyPreferenceActivity.class);
        startActivityForResult(intent, 3);        	
    }   
    
	/**
	 * Raw height of the default display, read once in onCreate.
	 */
	public int getScreenHeight(){
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
	}
    
    /**
     * Returns the trimmed text, e.g. "  abc " gives "abc". Whitespace-only or empty input shows an
     * error toast and returns null.
     */
    public String getSearchText()
    {
    	String text = searchText.getText().toString();
    	if(text.trim().length() != 0){
    		text = text.trim();
    	} else {
    		Toast.makeText(getApplicationContext(),
    			getString(R.string.lbError01),Toast.LENGTH_SHORT).show();
    		text = null;
    	}
    	return text;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	DebugLog.log("onActivityResult="+requestCode+","+resultCode);
    	// Returning from preferences reapplies visibility and drops the cached popup entries so
    	// showMenu rebuilds them. onResume follows and reapplies labels and sizes.
    	if(requestCode == 3){
    		updateButtonVisibility();
    		if(this.menuEntries!=null){
    			this.menuEntries.clear();
    			menuEntries = null;
    		}
    		
    		SetupHelper.update(this);
    	} else if(requestCode == R.id.btnMashroom){
    		if(data!=null && resultCode == RESULT_OK){
    			String key = data.getStringExtra("replace_key");
     			this.searchText.setText(key);
    		}
    	} else if(requestCode == R.id.search_voice_btn){
    		// The recognised phrases are offered in a list dialog; ItemInsertListener receives the
    		// same list to look up the chosen item.
    		if(data!=null && resultCode == RESULT_OK){
    			ArrayList results =
    				data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    			new AlertDialog.Builder(this)
    			.setTitle(getString(R.string.dlg_text1))
    			.setItems((CharSequence[])results.toArray(new String[results.size()]),
   					new ItemInsertListener(this, results))
    			.show();
    		}
    	}
    }
    
	@Override
	public void onClick(View v) {
		handleAction(v.getId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before anything else, since the later setup steps and handleAction read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		boolean alwayskey = prefs.getBoolean("alwaysonkey",false);
		boolean useAnimation = prefs.getBoolean("useanimation",false);
		
		// Unless "alwaysonkey" is set, the keyboard stays hidden and a timer task scrolls the
		// view; otherwise the text box takes focus.
		if(alwayskey==false){
			getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		setContentView(R.layout.main);
		
		spacer1 = findViewById(R.id.spacer1);
		spacer2 = findViewById(R.id.spacer2);

		searchText = (EditText)findViewById(R.id.EditText01);
		scrollView = (ScrollView)findViewById(R.id.ScrollView01);  
		horizontalScroll = findViewById(R.id.HorizontalScrollView01);

	    // Captured before layout; MainLayoutListener reacts once the scroll row is laid out.
	    screenHeight = getScreenHeight();
	    horizontalScroll.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));        

	    // The "first.boot3" flag is cleared before SetupHelper.setup runs, so setup is not
	    // repeated even if it fails partway.
	    if(prefs.getBoolean("first.boot3", true)){
	    	// First time setup
	        SetupHelper.update(this);
	        
	        Editor edit = prefs.edit();
	        edit.putBoolean("first.boot3", false);
	        edit.apply();
	        
			SetupHelper.setup(this, prefs);
	    }
		
	    // With animation, ScrollTimerTask runs every 10 ms starting at once; otherwise
	    // ScrollEndTask runs once after 100 ms. Both use a daemon Timer.
	    if(alwayskey==false){
		    if(useAnimation){
			    timer = new Timer(true);
			    timer.schedule(new ScrollTimerTask(this), 0, 10);
		    }else{
			    timer = new Timer(true);
			    timer.schedule(new ScrollEndTask(this), 100);
		    }
	    } else {
	    	searchText.requestFocus();
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2 and 3 are the cases handled in onOptionsItemSelected.
		menu.add(0, 2, 0, R.string.mnu_HistoryClear);
		menu.add(0, 3, 0, R.string.mnu_pref);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onDestroy()
	{
		// The current box text is added to history on exit; blank text just re-saves the existing
		// list under the size limit.
		MainActivity.addHistory(this, searchText.getText().toString());
		
		SetupHelper.update(this);
		
		lifecycle.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		boolean ret=false;
        // The toast shows the label TextView's text even in icon mode, where that view is hidden.
        // Views outside the table return false.
        for(int i=0;i<buttons.length;i++){
        	if(v.getId()==buttons[i].viewId){
        		TextView btn = (TextView)findViewById(buttons[i].textId);
        		Toast toast = Toast.makeText(this, btn.getText(), Toast.LENGTH_SHORT);
        		toast.show();
        		ret=true;
        		break;
        	}
        }
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 2:
			// Saving an empty list removes the key, then the key is written as "", which
			// loadHistory also treats as no history. The clipboard text is cleared as well.
			MainActivity.saveHistory(this, new ArrayList());
			ClipboardHistory.setText(this, "");
			
			SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
			Editor edit = prefs.edit();
			edit.putString("history", "");
			edit.apply();	
			Toast.makeText(this.getApplicationContext(),
					this.getString(R.string.lbHistoryClear), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			openPreferences();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		lifecycle.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels and sizes are applied before visibility, so showMenu later sees the current
		// hidden set.
		applyButtonSettings();
		updateButtonVisibility();
		lifecycle.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycle.init(this);
	}	
}
