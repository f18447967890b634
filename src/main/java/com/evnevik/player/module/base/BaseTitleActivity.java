package com.evnevik.player.module.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevik.player.R;

/**
 * Activity base that draws a shared title bar and puts subclass content below it. initContentView
 * loads the title layout and binds the bar's views to a single TitleClickListener. Every
 * setContentView override adds the given view to the title container at full width, filling the
 * remaining height. Clicks go to the on...Clicked methods, which first offer the event to an
 * optional TitleListener. Back clicks finish the activity unless intercepted, while the other
 * title clicks do nothing further here. The hardware back key bypasses the TitleListener and calls
 * onBackKeyPressed.
 */
public abstract class BaseTitleActivity extends BaseAsyncHttpActivity {
	
	/**标题栏点击事件的拦截监听器*/
	private TitleListener titleListener;
	
	/**标题栏主体内容容器*/
	private LinearLayout titleContainer;
	
	private LinearLayout searchLayout;
	
	private TextView leftBackView;
	public View titlePanel;
	
	public TextView searchIconView;
	private LinearLayout backLayout;
	public EditText editText;
	private TextView leftIconView;
	private ImageView searchIcon;
	private ImageView downloadIcon;
	private ImageView playHistoryView;
	private TextView rightMoreView;
	private TextView leftTextView;
	public ImageView clearSearchView;
	
	private View.OnClickListener clickListener = new TitleClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected boolean initContentView() {
		// Must be super.setContentView: this class's own overrides would add the view into
		// titleContainer, which is not looked up until the next line.
		super.setContentView(R.layout.base_title_ui);
		
		// 标题栏主体内容容器
		titleContainer = (LinearLayout) findViewById(R.id.title_container);
		titlePanel = findViewById(R.id.title_panel);
		
		// Until this runs, the view fields are null and the setters below would throw, so they can
		// only be used after initContentView.
		initTitleViews();
		// Returning true makes BaseActivity.onCreate call initData, so setContentView calls made
		// there land in titleContainer below the bar.
		return true;
	}
	
	
	/**
	 * ！！！ 该方法将会将内容添加到标题栏的下层，而不是覆盖掉标题栏 ！！！ ！！！ 将新的View的宽度设为填满，高度0，权重为1 ！！！
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout root's own layout parameters.
		// addViewToContainer then applies width MATCH_PARENT, height 0 and weight 1.
		addViewToContainer(LayoutInflater.from(this).inflate(layoutResID, null), null);
	}
	
	/**
	 * ！！！ 该方法将会将内容添加到标题栏的下层，而不是覆盖掉标题栏 ！！！ ！！！ 将新的View的宽度设为填满，高度0，权重为1 ！！！
	 * 
	 * 具体参数取决于，提供的params是否为空，或者是否是LinearLayout的LayoutParams类型 1. 如果params为null，或者params为非LinearLayout 的LayoutParams，
	 * 则创建一个weight为1的LayoutParams 2. 如果params为LinearLayout的LayoutParams类型，则将其高度强制改为
	 * 0，然后将权重改为1
	 * 
	 * @param view
	 *            添加在Activity中的View
	 * @param params
	 *            添加在Activity中的View所需要使用的layoutParams
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		addViewToContainer(view, params);
	}
	
	/**
	 * ！！！ 该方法将会将内容添加到标题栏的下层，而不是覆盖掉标题栏 ！！！ ！！！ 将新的View的宽度设为填满，高度0，权重为1 ！！！
	 * 
	 * @param view
	 *            添加的View对象
	 */
	@Override
	public void setContentView(View view) {
		addViewToContainer(view, null);
	}
	
	/**
	 * 设置标题栏事件监听
	 * 
	 * @param listener 标题栏事件拦截监听器
	 */
	public void setTitleListener(TitleListener listener) {
		// This sets only the title-bar listener and leaves the key listener from BaseActivity
		// untouched.
		this.titleListener = listener;
	}
	
	public void setTitlePanelBackground(int resId) {
		titlePanel.setBackgroundResource(resId);
	}
	
	/**
	 * LinearLayout模式<br>
	 * 1. 将添加的布局修改为宽度占满父布局，高度为0，并且权重为1<br>
	 * 2. 如果添加的布局参数不是LinearLayoutParams，则重新创建一个<br>
	 * 3. 将布局参数修改完成之后，将其添加到标题栏容器中
	 * 
	 * @param view 要添加的View
	 * @param params 要添加的View的布局参数
	 */
	private void addViewToContainer(View view, ViewGroup.LayoutParams params) {
		if (view == null) {
			throw new NullPointerException("the view is null");
		}
		LinearLayout.LayoutParams newParams = null;
		// A LinearLayout.LayoutParams passed in is changed in place, so the caller's object loses
		// its width, height and weight. Null or any other type is replaced, not converted, so
		// margins it carried are lost.
		if (params instanceof LinearLayout.LayoutParams) {
			newParams = (LinearLayout.LayoutParams) params;
			newParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			newParams.height = 0;
			newParams.weight = 1;
		} else {
			// Height 0 with weight 1 gives this view all space the container's other children
			// leave unused. For example, if they take 150 of 1920 pixels and this is the only
			// weighted child, it gets 1770.
			newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		}
		titleContainer.addView(view, newParams);
	}
	
	/**
	 * 设置标题栏左侧文字
	 * 
	 * @param text 显示的文字
	 */
	protected void setLeftText(CharSequence text) {
		initLeftText();
		if (leftTextView != null) {
			leftTextView.setText(text);
		}
	}
	
	/**
	 * 设置标题栏左侧文字及其最大宽度
	 * @param text 显示的文字
	 * @param maxWidth 最大宽度
	 */
	protected void setLeftText(CharSequence text, int maxWidth) {
		initLeftText();
		if (leftTextView != null) {
			// setMaxWidth takes pixels, so callers must convert from dp themselves.
			leftTextView.setMaxWidth(maxWidth);
			leftTextView.setText(text);
		}
	}
	
	/**
	 * 设置标题栏左侧文字
	 * 
	 * @param resId: 资源id
	 */
	protected void setLeftText(int resId) {
		initLeftText();
		if (leftTextView != null) {
			leftTextView.setText(resId);
		}
	}
	
	/**初始化标题栏左侧文字控件*/
	protected void initLeftText() {
		// Looked up once on first use, so later calls do not re-register the listener.
		// TitleClickListener routes taps on this view to onBackClicked.
		if (leftTextView == null) {
			leftTextView = (TextView) findViewById(R.id.left_text_view);
			leftTextView.setOnClickListener(clickListener);
		}
	}
	
	/**初始化标题栏控件及点击事件*/
	protected void initTitleViews() {
		leftBackView = (TextView) findViewById(R.id.left_back_view);
		leftIconView = (TextView) findViewById(R.id.left_icon_view);
		searchIcon = (ImageView) findViewById(R.id.right_icon_search_view);
		downloadIcon = (ImageView) findViewById(R.id.right_icon_download_view);
		playHistoryView = (ImageView) findViewById(R.id.play_history_view);
		rightMoreView = (TextView) findViewById(R.id.right_icon_more_view);
		searchLayout = (LinearLayout) findViewById(R.id.search_lin);
		editText = (EditText) findViewById(R.id.search_edit);
		clearSearchView = (ImageView) findViewById(R.id.clear_search_input);
		searchIconView = (TextView) findViewById(R.id.search_icon_view);
		// right_layout and right_icon_more_view both lead to onRightMoreClicked. searchLayout,
		// editText and clearSearchView get no click listener here.
		findViewById(R.id.right_layout).setOnClickListener(clickListener);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(clickListener);
		leftBackView.setOnClickListener(clickListener);
		leftIconView.setOnClickListener(clickListener);
		searchIcon.setOnClickListener(clickListener);
		downloadIcon.setOnClickListener(clickListener);
		rightMoreView.setOnClickListener(clickListener);
		searchIconView.setOnClickListener(clickListener);
		playHistoryView.setOnClickListener(clickListener);
	}
	
	/**播放记录是否显示*/
	public void setPlayHistoryVisible(boolean visible) {
		playHistoryView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setTitlePanelVisible(boolean visible) {
		titlePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**设置左边返回按钮的背景*/
	public void setLeftBackBackground(int resId) {
		leftBackView.setBackgroundResource(resId);
	}
	
	/**设置左边图标的背景*/
	public void setLeftIconBackground(int resId) {
		leftIconView.setBackgroundResource(resId);
	}
	
	/**设置搜索图标的图片*/
	public void setSearchIconImage(int resId) {
		searchIcon.setImageResource(resId);
	}
	
	/**设置下载图标的图片*/
	public void setDownloadIconImage(int resId) {
		downloadIcon.setImageResource(resId);
	}
	
	/**设置右边更多按钮的背景图标*/
	public void setRightMoreBackground(int resId) {
		rightMoreView.setBackgroundResource(resId);
	}
	
	/**设置右边更多按钮显示的文字*/
	public void setRightMoreText(int resId) {
		rightMoreView.setText(resId);
	}
	
	/**是否显示返回按钮*/
	public void setLeftBackVisible(boolean isShow) {
		leftBackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**是否显示标题栏的左边图标*/
	public void setLeftIconVisible(boolean isShow) {
		leftIconView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**搜索框是否显示*/
	public void setSearchLayoutVisible(boolean isShow) {
		searchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**搜索图标是否显示*/
	public void setSearchIconVisible(boolean isShow) {
		searchIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**下载图标是否显示*/
	public void setDownloadIconVisible(boolean isShow) {
		downloadIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**更多图标是否显示*/
	public void setRightMoreVisible(boolean isShow) {
		rightMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void onLeftBackClicked() {
		// Reached from left_back_view. A TitleListener that returns true from interceptBack keeps
		// the activity open; otherwise it finishes.
		if (titleListener != null && titleListener.interceptBack()) {
			return;
		} else {
			finish();
		}
	}
	
	public void onBackClicked() {
		// Reached from left_text_view and back_layout, with the same interceptBack rule as
		// onLeftBackClicked.
		if (titleListener != null && titleListener.interceptBack()) {
			return;
		} else {
			finish();
		}
	}
	
	public void onSearchClicked() {
		// With no listener, or one that returns false, the click has no effect. To act on it, set
		// a TitleListener or override this method; the other click handlers below follow the same
		// rule.
		if (titleListener != null && titleListener.interceptSearch()) {
			return;
		}
	}
	
	public void onDownloadClicked() {
		if (titleListener != null && titleListener.interceptDownload()) {
			return;
		}
	}
	
	/**点击更多*/
	public void onRightMoreClicked() {
		if (titleListener != null && titleListener.interceptMore()) {
			return;
		}
	}
	
	/**点击搜索框的搜索图标*/
	public void onSearchIconClicked() {
		if (titleListener != null && titleListener.interceptSearchIcon()) {
			return;
		}
	}
	
	/**点击播放记录图标*/
	public void onPlayHistoryClicked() {
		if (titleListener != null && titleListener.interceptPlayHistory()) {
			return;
		}
		
	}
	/**
	 * 键盘事件监听<br>
	 * 重写Activity类中的 onKeyDown()响应键盘的点击事件<br>
	 * 1. 当返回键被点击时，回调本身的onBackKeyPressed()方法<br>
	 * 2. 当其他键盘事件被点击时 使用super调用父类的 onKeyDown()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;
		switch (keyCode) {
			// The back key is consumed here and never reaches BaseActivity.onKeyDown. Neither its
			// OnKeyDownListener nor TitleListener.interceptBack sees it, so override
			// onBackKeyPressed to change this.
			case KeyEvent.KEYCODE_BACK:
				success = true;
				onBackKeyPressed();
				break;
			default:
				// Other keys go to BaseActivity, which offers them to its OnKeyDownListener first.
				success = super.onKeyDown(keyCode, event);
				break;
		}
		return success;
	}
	
	/**标题栏事件拦截接口*/
	public interface TitleListener {
		/**
		 * Each method returns true to consume its click, or false to let BaseTitleActivity's
		 * default handling run.
		 */
		public boolean interceptBack();
		public boolean interceptTitleAction();
		public boolean interceptSearch();
		public boolean interceptDownload();
		public boolean interceptMore();
		public boolean interceptSearchIcon();
		public boolean interceptPlayHistory();
	}

	/**返回键监听*/
	public void onBackKeyPressed() {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
