/*
 * Lets the user manage a list of chosen products. A draggable grid holds the chosen items. A
 * second grid lists the products not yet chosen in the category picked from a horizontal tab
 * strip. onCreate builds the views, reads the flagged items from OptionalDao, fills the tabs from
 * QuoteConfig.GOODS_LIST and starts a background load for the first category. Tapping an item
 * moves it between the grids, updates the DAO, and passes a bitmap snapshot to a delayed runnable
 * that animates it over an overlay on the window. The order of chosen items is written back
 * through saveUserOrder after moves and when the screen finishes.
 */
package me.gold.day.android.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.Goods;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;

import java.util.ArrayList;
import java.util.List;

import me.gold.day.android.adapter.DragAdapter;
import me.gold.day.android.adapter.ProductManagerAdapter;
import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.view.DragGrid;
import me.gold.day.android.view.OtherGridView;

public class ProductManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Outer reference also used inside LoadProductsTask, where fetchGoods passes it to DataUtils.
	 */
	ProductManagerActivity activity = null;
	String logTag = "ProductManagerActivity";
	DragAdapter userAdapter; // 自选区域适配器
	ProductManagerAdapter otherAdapter;// 其它区域适配器
	DragGrid userGrid;// 自选区
	OtherGridView otherGrid;// 其它区域
	List<Optional> userItems = new ArrayList<Optional>();
	List<Optional> otherItems = new ArrayList<Optional>();
	/**
	 * Source and store of the chosen list: read once in loadData, then written on every move and
	 * in saveUserOrder.
	 */
	OptionalDao optionalDao = new OptionalDao(this);
	/**
	 * Checked first in onItemClick, so taps are ignored while it is true.
	 */
	boolean animating = false;
	RecyclerView recyclerView = null;
	LinearLayoutManager layoutManager = null;
	/**
	 * 当前选中的Tab类型
	 */
	String currentType = null;
	int pendingIndex = 0;
	/**
	 * The tab label currently marked selected; bindItem marks the first label it binds while this
	 * is still null.
	 */
	View selectedView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.product_manager);
		// Any exception from view or data setup is only printed, and the screen stays up with
		// whatever was built.
		try {
			initViews();
			loadData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化视图
	 */
	void initViews() {
		userGrid = (DragGrid) findViewById(R.id.userGridView);
		otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
		layoutManager = new LinearLayoutManager(this);
		// 0 is LinearLayoutManager.HORIZONTAL, so the category tabs scroll sideways.
		layoutManager.setOrientation(0);
		recyclerView = (RecyclerView) findViewById(R.id.recycleView);
		recyclerView.setLayoutManager(layoutManager);
		// 返回
		View goBackView = this.findViewById(R.id.gobackView);
		if (goBackView != null)
			goBackView.setOnClickListener(new BackClickListener(this));
		// 标题
		TextView titleView = (TextView) this.findViewById(R.id.title_tv);
		if (titleView != null)
			titleView.setText("我的自选");
	}

	void loadData() {
		// 用户自选产品
		userItems = optionalDao.getFlaggedOptionals();
		// 更新市场
		GoodsAdapter goodsAdapter = new GoodsAdapter(QuoteConfig.GOODS_LIST);
		recyclerView.setAdapter(goodsAdapter);
		recyclerView.getAdapter().notifyDataSetChanged();
		// A cache as large as the tab count keeps every tab view, instead of rebinding it on
		// scroll.
		recyclerView.setItemViewCacheSize(goodsAdapter.getItemCount());
		// 自选
		initGrids();
		// Starts on the first category, so GOODS_LIST must not be empty; its source string is what
		// item types are compared with.
		currentType = QuoteConfig.GOODS_LIST.get(0).getSource();
		// 加载当前种类的产品
		loadProducts(currentType);
	}

	void initGrids() {
		// 自选区
		userAdapter = new DragAdapter(this, userItems);
		// The grid and its adapter are both given 2 as the count of leading items that stay in
		// place.
		userGrid.setStartEnableIndex(2);
		userAdapter.setFrozenCount(2);
		userGrid.setAdapter(userAdapter);

		otherAdapter = new ProductManagerAdapter(this, otherItems);
		otherGrid.setAdapter(otherAdapter);

		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		if (animating)
			return;
		int viewId = parent.getId();
		if (viewId == R.id.userGridView) {
			if (position == 0 || position == 1 || position == 2)
				return;// 0,1,2是固定的，不可拖动
			Optional optional = ((DragAdapter) parent.getAdapter()).getOptional(position);
			String type = optional.getType();
			// An item of the current category, or one where either type is null, goes back to the
			// other grid with an animation. An item of another category is simply removed, because
			// the other grid only lists the current category.
			if (currentType == null || type == null || currentType.equalsIgnoreCase(type)) {
				// 获取点击控件的绝对坐标
				ImageView imageView = snapshot(view);
				if (imageView != null) {
					TextView textView = (TextView) view.findViewById(R.id.text_item);
					int[] startLocation = new int[2];
					textView.getLocationInWindow(startLocation);
					Optional moveOptional = ((DragAdapter) parent.getAdapter()).getOptional(position);
					otherAdapter.setShowLastTitle(false);// 隐藏header
					otherAdapter.addItem(moveOptional);// 添加到其它区域
					// The item loses its chosen flag in the DAO at once, before any animation
					// starts.
					optionalDao.cancelOptional(moveOptional);
					Handler handler = new Handler();
					// A Handler on the UI thread runs the move 50 ms later with the snapshot, the
					// label's window position, the item and its old position.
					handler.postDelayed(new DragStartRunnable(this, imageView, startLocation, moveOptional, position), 50);
				}
			} else {
				// Removed without animation: the adapter deletes the entry at this position, and
				// the DAO clears its flag.
				userAdapter.setShowLastItem(true);
				userAdapter.setDeletePosition(position);
				userAdapter.deleteSelected();
				optionalDao.cancelOptional(optional);
			}
		} else if (viewId == R.id.otherGridView) {
			// The tapped product is appended to the chosen list and the order is saved right away,
			// which also sets its chosen flag.
			ImageView imageView = snapshot(view);
			if (imageView != null) {
				TextView textView = (TextView) view.findViewById(R.id.text_item);
				int[] startLocation = new int[2];
				textView.getLocationInWindow(startLocation);
				Optional moveOption = ((ProductManagerAdapter) parent.getAdapter()).getOptional(position);
				userAdapter.setShowLastItem(false);
				userAdapter.addItem(moveOption);
				saveUserOrder();
				Handler handler = new Handler();
				handler.postDelayed(new DragSwapRunnable(this, imageView, startLocation, moveOption, position), 50);
			}

		}
	}

	/**
	 * 保存用户自选
	 */
	void saveUserOrder() {
		// Writes nothing unless the adapter reports a change.
		if (userAdapter.isDataChanged()) {
			List<Optional> options = userAdapter.getItems();
			// Drag values count down from the list size, so the first item ranks highest: with 4
			// items the values are 4, 3, 2, 1. Every item in the list is also marked chosen.
			for (int idx = 0; idx < options.size(); idx++) {
				Optional optional = options.get(idx);
				optional.setDrag(options.size() - idx);
				optional.setOptional(true);
				optionalDao.updateOptional(optional);
			}
		}

	}

	final void animateToGrid(View imageView, int[] startLocation, int[] toLocation, Optional selOption, GridView selectGridView) {
		int[] startLocation_$ = new int[2];
		// The snapshot's own window position decides where placeView puts it in the overlay. The
		// animation deltas below are measured from there.
		imageView.getLocationInWindow(startLocation_$);
		ViewGroup moveViewGroup = createOverlayLayout();
		View moveView = placeView(moveViewGroup, imageView, startLocation_$);

		final TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], toLocation[0], startLocation[1],
				toLocation[1]);
		moveAnimation.setDuration(300L);
		final AnimationSet moveAnimationSet = new AnimationSet(true);
		// With fill-after off, the view does not stay at the end point once the 300 ms move ends.
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		moveView.startAnimation(moveAnimationSet);

		// The listener receives the overlay, the moving view and the target grid, to act on when
		// the move ends.
		moveAnimationSet.setAnimationListener(new DragAnimationListener(this, moveViewGroup, moveView, selectGridView));
	}

	private View placeView(ViewGroup parent, View moveView, int[] startLocation) {
		int x = startLocation[0];
		int y = startLocation[1];
		// The parent is the LinearLayout from createOverlayLayout, so LinearLayout params apply
		// and the margins place the view at x, y.
		parent.addView(moveView);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		moveView.setLayoutParams(mLayoutParams);
		return moveView;
	}

	private ViewGroup createOverlayLayout() {
		// 获取窗口的根视图
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		// 创建一个LinearLayout
		LinearLayout moveLinearLayout = new LinearLayout(this);
		// A full-size LinearLayout added to the decor view draws above all activity content, so
		// the moving snapshot can cross both grids.
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 将这个LinearLayout添加到根视图中
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获得所选item的截图
	 */
	private ImageView snapshot(View view) {
		// Dropping the old cache first makes the bitmap show the view as it is now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);// 启用DrawingCache并创建位图
		// The bitmap is built before the cache is turned off. The ImageView that holds it is not
		// attached to any parent.
		Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false); // 禁用DrawingCatch否则会影响性能 。
		ImageView mHolderView = new ImageView(this);
		mHolderView.setImageBitmap(cacheBitmap);
		return mHolderView;
	}

	public void loadProducts(String category) {
		// Each call starts a new task. The empty String array becomes the task's params, which
		// doInBackground casts to String[] and fetchGoods ignores in favour of category.
		new LoadProductsTask(category).execute(new String[0]);
	}

	/**
	 * 关闭时保存自选顺序
	 */
	@Override
	public void finish() {
		// The order is saved before super.finish, so moves made here are stored when the screen
		// closes through finish.
		saveUserOrder();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed through finish, so the save there also runs on the back key.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 种类适配器
	 * 
	 */
	class GoodsAdapter extends RecyclerView.Adapter {
		List<Goods> goods;
		final ProductManagerActivity activity = ProductManagerActivity.this;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return this.newViewHolder(viewGroup, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindItem((GoodsViewHolder) viewHolder, position);
		}

		public GoodsAdapter(List<Goods> goods) {
			this.goods = goods;
		}

		/**
		 * 提供新的View
		 */
		public GoodsViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
			View view = View.inflate(viewGroup.getContext(), R.layout.product_goods_item, null);
			GoodsViewHolder holder = new GoodsViewHolder(view);
			return holder;
		}

		/**
		 * goods is the list given to the constructor, which loadData passes as
		 * QuoteConfig.GOODS_LIST itself, so clearing it empties that shared list.
		 */
		public void clearItems() {
			if (goods != null) {
				goods.clear();
				this.notifyDataSetChanged();
			}
		}

		/**
		 * 绑定View
		 */
		public void bindItem(GoodsViewHolder viewHolder, final int position) {
			if (viewHolder.nameView != null) {
				// Only the first label bound while selectedView is null gets the selected state,
				// which marks the first tab at start.
				if (selectedView == null) {
					selectedView = viewHolder.nameView;
					selectedView.setSelected(true);
				}
				LogUtil.logError(logTag, "onBindViewHolder--" + position);
				// Each bind sets a new listener with the current position, so a reused holder
				// reports the tab it now shows.
				viewHolder.nameView.setOnClickListener(new ProductTabClickListener(this, position));
				viewHolder.nameView.setText(goods.get(position).getName());
			}
		}

		@Override
		public int getItemCount() {
			return goods.size();
		}

		/**
		 * RecyclerView接口规定的的ViewHolder实现
		 * 
		 */
		class GoodsViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;

			public GoodsViewHolder(View view) {
				super(view);
				nameView = (TextView) view.findViewById(R.id.item_name);
			}
		}
	}

	/**
	 * 加载产品线程
	 * 
	 */
	class LoadProductsTask extends AsyncTask {
		private String category;

		@Override
		protected Object doInBackground(Object[] params) {
			List<Optional> optionals = fetchGoods((String[])params);
			return optionals;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The cast holds because doInBackground returns the list from fetchGoods, or null when
			// loading failed.
			List<Optional> optionals = (List<Optional>) result;
			showResult(optionals);
		}

		public LoadProductsTask(String category) {
			this.category = category;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 清空待选
			otherAdapter.setItems(new ArrayList<Optional>());
			otherAdapter.notifyDataSetChanged();
			showNetLoadingProgressDialog("加载中...");
		}

		/**
		 * 加载此种类产品
		 */
		protected List<Optional> fetchGoods(String ... params) {
			List<Optional> optionals = null;
			try {
				// On failure the result is null, and showResult then hides the loading
				// dialog and tells the user.
				optionals = DataUtils.getOptionals(activity, category, category);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return optionals;
		}

		/**
		 * 显示结果，在Adapter中处理
		 */
		protected void showResult(List<Optional> optionals) {
			super.onPostExecute(optionals);
			// The dialog is hidden first, so it closes on every outcome, including the early
			// return below.
			hideNetLoadingProgressDialog();
			if (optionals != null) {
				// A result whose first item has a type other than currentType is dropped, so a
				// response for another category does not replace the list. An empty result skips
				// this check and clears the grid.
				if (currentType != null) {
					if (optionals.size() > 0) {
						String type = optionals.get(0).getType();
						if (type != null && !type.equalsIgnoreCase(currentType))
							return;
					}
				}
				// 排除已被选中的产品
				List<Optional> newOptionals = new ArrayList<Optional>();
				for (Optional optional : optionals) {
					// Products already chosen are left out, as they sit in the user grid.
					if (!optional.isOptional()) {
						newOptionals.add(optional);
					}
				}
				otherAdapter.setItems(newOptionals);
				otherAdapter.notifyDataSetChanged();
			} else {
				showCusToast("加载失败");
			}
		}
	}

}
