/*
 * Wraps a scrolling child that implements Pullable and lets the user drag it down to reveal a
 * header that triggers a refresh, or up to reveal a footer that triggers a load.
 * dispatchTouchEvent tracks the drag as a signed pixel offset, positive for the header and
 * negative for the footer, and onLayout shifts every child by it. The state field follows the
 * gesture through pulling, release-to-act and busy, and a release past refreshThreshold calls the
 * refresh or load listener. Only resetPosition leaves a busy state, and setNoMore swaps the footer
 * spinner for a tappable no-more text.
 */
package com.brasavik.common.view.refreshlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavik.common.R;
import com.brasavik.common.utils.DensityUtils;
import com.brasavik.common.utils.KeyboardUtils;

/**
 * 下拉刷新
 */
public class PullRefreshLayout extends RelativeLayout implements View.OnClickListener {

	/** 刷新的距离 */
	public final int refreshThreshold = DensityUtils.dp2px(70);
	/** 最大拉动距离 */
	public final int maxPullDistance = DensityUtils.dp2px(150);
	/** 刷新圆圈开始显示的位置 */
	public final int circleStartOffset = DensityUtils.dp2px(42);

	/**
	 * 下拉刷新 SPINNER_STATUS
	 */
	public static final int STATE_PULL_DOWN = 1;
	/**
	 * 正在刷新
	 */
	public static final int STATE_REFRESHING = 2;
	/**
	 * 释放刷新
	 */
	public static final int STATE_RELEASE_TO_REFRESH = 3;

	/**
	 * 上拉加载 LOAD_STATUS
	 */
	public static final int STATE_PULL_UP = 4;
	/**
	 * 正在加载
	 */
	public static final int STATE_LOADING_MORE = 5;
	/**
	 * 释放加载
	 */
	public static final int STATE_RELEASE_TO_LOAD = 6;

	/** header view */
	private View headerView;
	/** footer view */
	private View footerView;
	/** header image */
	private ImageView headerImage;
	/** header text */
	private TextView headerText;
	/** footer loading image */
	private CircleView footerCircle;
	/** footer load more TextView */
	private TextView noMoreText;
	/** handler used to post the initial refresh */
	private Handler handler = new Handler();
	/** rotate animation for the footer circle */
	private Animation rotateAnimation;
	/** animation for header image */
	private AnimationDrawable headerAnimation;
	/**
	 * pull down listener callback
	 */
	private OnPullDownListener pullDownListener;
	/** refresh listener callback */
	private OnRefreshListener refreshListener;
	/** loading listener callback */
	private OnLoadListener loadListener;
	/** Pull abstraction callback */
	private Pullable pullable;

	// 以下是一些构造方法
	public PullRefreshLayout(Context context) {
		super(context, null);
	}

	// 状态
	/**
	 * 最初的状态 图标的状态 释放刷新 拉动刷新 正在刷新 控件恢复原位的状态
	 */
	private int state;
	/** down x */
	private float downX;
	/** down y */
	private float downY;
	/** layout offset */
	private int offset;
	/** no more data to load */
	private boolean noMore;

	/**
	 * When true, any vertical move while the child can pull up starts a load at once, with no
	 * release needed, unless noMore is set.
	 */
	private boolean autoLoad;

	private boolean pulling;

	private Context context;

	public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate);
		noMore = false;
		autoLoad = false;
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 在inflate完成后调用，可以获取子View、
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Header, footer and pullable are set only here, so the layout must be inflated with a
		// child, and a Pullable must sit somewhere inside it for handleMove.
		if (getChildCount() > 0) {
			pullable = findPullable(this);
			headerView = LayoutInflater.from(context).inflate(
					R.layout.refresh_header, this, false);
			LayoutParams headerLp = (LayoutParams) headerView.getLayoutParams();
			headerImage = (ImageView) headerView
					.findViewById(R.id.header_pull_iv);
			headerText = (TextView) headerView.findViewById(R.id.tv_header_desc);
			headerAnimation = (AnimationDrawable) headerImage.getBackground();
			addView(headerView, headerLp);

			footerView = LayoutInflater.from(context).inflate(
					R.layout.refresh_footer, this, false);
			LayoutParams footerLp = (LayoutParams) footerView.getLayoutParams();
			footerCircle = (CircleView) footerView
					.findViewById(R.id.footer_pull_iv);
			noMoreText = (TextView) footerView
					.findViewById(R.id.footer_no_more_tv);
			// A tap on the no-more text goes through onClick to startLoadMore(true), which clears
			// noMore and tries the load again.
			noMoreText.setOnClickListener(this);
			addView(footerView, footerLp);
		}
	}
	/**
	 * 这里是对控件的四个顶点坐标进行一大堆初始化
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int height = b - t;
		int left, top, right, bottom;
		left = l;
		right = r;
		int childSize = getChildCount();
		for (int i = 0; i < childSize; i++) {
			final View child = getChildAt(i);
			if (child == headerView) {
				top = -headerView.getMeasuredHeight();
				bottom = 0;
			} else if (child == footerView) {
				top = height;
				bottom = top + footerView.getMeasuredHeight();
			} else {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				top = lp.topMargin;
				bottom = height + lp.bottomMargin;
			}
			// Every child moves by offset: with offset 140 the header goes from [-h, 0] to [140-h,
			// 140], showing 140px of it, while at offset 0 header and footer both sit just outside
			// the edges.
			child.layout(left, top + offset, right, bottom + offset);
		}
	}

	/**
	 * 重点：分发onTouch事件,实现上拉or下拉的主要区域
	 */
	private boolean notified;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleDown(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handleUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			handleMove(ev);
			break;
		// When the second pointer lifts, tracking resumes from the first, and the reverse when the
		// first lifts, so the next move delta is taken from the finger still down.
		case MotionEvent.ACTION_POINTER_2_UP:
			downX = ev.getX(0);
			downY = ev.getY(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			downX = ev.getX(1);
			downY = ev.getY(1);
			break;
		}
		// Reports true once offset turns positive and false once it is back to 0; notified holds
		// the last value sent, so each change is reported once.
		if (pullDownListener != null
				&& ((notified && 0 == offset) || (!notified && offset > 0))) {
			notified = !notified;
			pullDownListener.onPullDown(notified);
		}
		// While pulling, the event counts as handled without reaching the children, so the content
		// does not scroll with the drag.
		return pulling || super.dispatchTouchEvent(ev);
	}
	/**
	 * 	按下
	 * @param event
	 */
	private void handleDown(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		pulling = false;
		// During a refresh or load the offset is kept so the header or footer stays out; otherwise
		// a new touch snaps it to 0 unless noMore is set.
		if (state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
			if (!noMore)
				offset = 0;
			headerAnimation.stop();
			footerCircle.clearAnimation();
		}
	}
	/**
	 *  滑动
	 * @param event
	 */
	private void handleMove(MotionEvent event) {
		float toXmove = event.getX();
		float toYmove = event.getY();
		float ry = toYmove - downY;
		float dis = Math.abs(ry);
		float rx = toXmove - downX;
		float xDis = Math.abs(rx);

		if (dis > xDis + 5) {

			if (pullable.canPullDown()) {
				// Also true for an upward move while the header is out, so the user can push it
				// back.
				pulling = ry > 0 || offset > 0;
				if (state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
					state = STATE_PULL_DOWN;
					updateHeaderText();
				}
			} else if (pullable.canPullUp()) {
				if (autoLoad && !noMore) {
					startLoadMore(false);
				}
				pulling = ry < 0 || offset < 0;
				if (state != STATE_REFRESHING && state != STATE_LOADING_MORE) {
					state = STATE_PULL_UP;
				}
			}
		}
		// From rest a move of 5px or less is ignored, but once offset is nonzero every move
		// counts.
		if (pulling && (dis > 5 || offset != 0)) {
			updateOffset(ry);
			requestLayout();
			setPressed(false);
		}
		if (dis > 5) {
			// Needs an Activity context; the cast fails for any other Context.
			KeyboardUtils.hideSoftInput((Activity) context);
		}
		// Moving the anchor each event makes ry a per-event delta, which updateOffset sums.
		downX = toXmove;
		downY = toYmove;
	}
	/**
	 * 	抬起
	 * @param event
	 */
	private void handleUp(MotionEvent event) {
		// False means a busy state or a footer pinned by noMore, which must stay where it is.
		if (updateReleaseState()) {
			if (state == STATE_RELEASE_TO_REFRESH) {
				startRefresh(true);
			} else if (state == STATE_RELEASE_TO_LOAD) {
				startLoadMore(true);
			}else {
				resetPosition();
			}
		}
		if (pulling) {
			// Turning the event into a cancel lets the children drop any press they began before
			// the pull took over.
			event.setAction(MotionEvent.ACTION_CANCEL);
			pulling = false;
		}
	}
	/**
	 * 按拖动距离的一半更新偏移量和状态
	 * @param deltaY
	 */
	private void updateOffset(float deltaY) {
		// Half the finger's travel gives the drag its resistance; the compound assignment casts
		// back to int, truncating toward zero, so offset 10 with deltaY 3 becomes 11.
		offset += deltaY / 2;
		if (Math.abs(offset) > maxPullDistance) {
			offset = offset > 0 ? maxPullDistance : -maxPullDistance;
		}
		if (state == STATE_REFRESHING || state == STATE_LOADING_MORE) {
			if (offset > refreshThreshold) {
				offset = refreshThreshold;
			} else if (offset < -refreshThreshold) {
				offset = -refreshThreshold;
			}
		} else if (offset < 0 && noMore) {
			// With nothing more to load, a second half delta makes the footer follow the finger
			// fully, and it stops at -refreshThreshold.
			offset += deltaY / 2;
			if (offset < -refreshThreshold) {
				offset = -refreshThreshold;
			}
		} else if (offset > 0) {
			if (offset > refreshThreshold) {
				state = STATE_RELEASE_TO_REFRESH;
			} else {
				state = STATE_PULL_DOWN;
			}
			updateHeaderText();
		} else if (offset < -circleStartOffset) {
			footerCircle.setDegree((int) getDegree());
		}
		// A pull cannot carry the layout past rest into the other side; offset stops at 0.
		if (((state == STATE_PULL_DOWN || state == STATE_REFRESHING) && offset < 0)
				|| ((state == STATE_PULL_UP || state == STATE_LOADING_MORE) && offset > 0)) {
			offset = 0;
		}
	}
	/**
	 * 	获取角度
	 * @return
	 */
	private float getDegree() {
		// At density 1 (42px start, 70px threshold) offset -56 gives 360 * 14 / 28 = 180 degrees,
		// and -70 a full circle.
		return 360 * ((float) (Math.abs(offset) - circleStartOffset) / (refreshThreshold - circleStartOffset));
	}

	/**
	 * 	改状态
	 * @return
	 */
	private boolean updateReleaseState() {
		// && binds tighter than ||, so this reads (footer out and noMore) or busy.
		if (offset < 0 && noMore || state == STATE_REFRESHING
				|| state == STATE_LOADING_MORE) {
			return false;
		}
		if (offset >= refreshThreshold) {
			state = STATE_RELEASE_TO_REFRESH;
		} else if (offset <= -refreshThreshold) {
			state = STATE_RELEASE_TO_LOAD;
		}
		return true;
	}
	/**
	 * 复位
	 */
	public void resetPosition() {
		if (offset == 0) {
			state = STATE_PULL_DOWN;
			updateHeaderText();
			requestLayout();
			return;
		}
		if (offset < 0 && noMore) {
			offset = -refreshThreshold;
		} else {
			// requestLayout below puts children at rest, and this animation starts them displaced
			// by the old offset and slides them back over 200ms.
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
					offset, 0.0F);
			animation.setDuration(200L);
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.clearAnimation();
				child.startAnimation(animation);
			}
			if (offset > 0) {
				headerView.clearAnimation();
				headerView.startAnimation(animation);
			} else {
				footerView.clearAnimation();
				footerView.startAnimation(animation);
			}
			offset = 0;
		}
		headerAnimation.stop();
		footerCircle.clearAnimation();
		footerCircle.setDegree(0);
		// Any prior state, busy ones included, ends as pull-down here and in the early return
		// above.
		state = STATE_PULL_DOWN;
		updateHeaderText();
		requestLayout();
		if (pullDownListener != null
				&& ((notified && 0 == offset) || (!notified && offset > 0))) {
			notified = !notified;
			pullDownListener.onPullDown(notified);
		}
	}

	public void refreshAfterAttach(Activity activity) {
		// View.post on the decor view waits until it is attached, and the inner post defers once
		// more through this view's handler before the refresh opens the header and calls the
		// listener.
		activity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						startRefresh(true);
					}
				});
			}
		});
	}
	/**
	 * 开始刷新
	 * @param callback
	 */
	public void startRefresh(boolean callback) {
		if (state == STATE_REFRESHING || state == STATE_LOADING_MORE) {
			return;
		}
		if (callback) {
			// Sets the header to exactly refreshThreshold; at density 1 a release at 120px snaps
			// back to 70px.
			offset = refreshThreshold;
			requestLayout();
		}
		if (refreshListener != null) {
			setNoMore(false);
			state = STATE_REFRESHING;
			updateHeaderText();
			headerAnimation.start();
			refreshListener.onRefresh();
		} else {
			// Without a listener there is no refresh to wait for, so the layout returns to rest at
			// once.
			resetPosition();
		}
		if (pullDownListener != null
				&& ((notified && 0 == offset) || (!notified && offset > 0))) {
			notified = !notified;
			pullDownListener.onPullDown(notified);
		}
	}

	/**
	 * 开始加载
	 * @param callback
	 */
	public void startLoadMore(boolean callback) {
		if (state == STATE_REFRESHING || state == STATE_LOADING_MORE) {
			return;
		}
		if (callback) {
			offset = -refreshThreshold;
			requestLayout();
		}
		if (loadListener != null) {
			setNoMore(false);
			state = STATE_LOADING_MORE;
			footerCircle.clearAnimation();
			// The 60-degree arc spins with the rotate animation until resetPosition or setNoMore
			// clears it.
			footerCircle.setLoading();
			footerCircle.startAnimation(rotateAnimation);
			loadListener.onLoadMore();
		} else {
			resetPosition();
		}
	}

	/**
	 * 设置没有更多内容
	 * 
	 * @param flag
	 */
	public void setNoMore(boolean flag) {
		noMore = flag;
		footerCircle.clearAnimation();
		if (noMore) {
			footerCircle.setVisibility(View.GONE);
			noMoreText.setVisibility(View.VISIBLE);
		} else {
			footerCircle.setVisibility(View.VISIBLE);
			noMoreText.setVisibility(View.GONE);
		}
	}

	public boolean isAutoLoad() {
		return autoLoad;
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footer_no_more_tv) {
			startLoadMore(true);
		}
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		pullDownListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/**
	 * 	递归查找可拉动的子View
	 * @param group
	 * @return
	 */
	public Pullable findPullable(ViewGroup group) {
		// Depth-first in child order: the first Pullable found wins, and null means none.
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof Pullable) {
				return (Pullable) child;
			} else if (child instanceof ViewGroup) {
				Pullable p = findPullable((ViewGroup) child);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 *  head text
	 */
	private void updateHeaderText() {
		if (state == STATE_REFRESHING) {
			headerText.setText("正在加载中...");
		}else if (state == STATE_PULL_DOWN) {
			headerText.setText("下拉加载更多");
		}else if (state == STATE_RELEASE_TO_REFRESH) {
			headerText.setText("释放刷新");
		}
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
	/**
	 * 上拉加载的监听
	 */
	public interface OnLoadListener {
		void onLoadMore();
	}

	public interface OnPullDownListener {
		/**
		 * fullScreen carries notified: true when the header starts to show, false when offset is
		 * back at 0.
		 */
		void onPullDown(boolean fullScreen);
	}

}
