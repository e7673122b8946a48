/*
 * Builds a two-page screen whose top menu bar switches between a subscription list and a favorites
 * list held in one shared pager. Setup runs through the WidgetInterface calls: onInitVariable
 * creates the menus, pager, lists and adapters, onInitView places them in the root view (which
 * setRooView must supply first), and onInitEvent links menu clicks, swipes and the refresh button.
 * The subscription page refreshes locally stored subscriptions from the server, then pages in
 * recommended authors, tracking the page in the shared pageIndex field. The favorites page reads
 * only from SaveUtil, and onLoadData reloads both adapters from it.
 */
package me.elrovik.dev.widgets;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.frame.net.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.FavoriteListBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.SubscribleListBean;
import me.elrovik.dev.bean.SubscribleListItemBean;
import me.elrovik.dev.service.RemoteService;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;
import me.elrovik.dev.utils.StaticVar;

public class LoveHomePage implements WidgetInterface {

	private BaseActivity context;
	private View rootView;
	private NavBarTopMenus navBarTopMenus;
	private CommonViewPager commonViewPager;
	private SubscribleRefreshListView subscribleRefreshListView;
	private MyFavoriteRefreshListView myFavoriteRefreshListView;

	private SubscribleListAdapter subscribleListAdapter;
	private MyFavoriteListAdapter myFavoriteListAdapter;

	private List<Menu> menus;

	/**
	 * Next recommendation page to request. A pull-to-refresh resets it to 0 in requestHeaderData,
	 * and each non-empty page raises it by one, so at 0 the next result replaces the
	 * recommendations instead of being appended to them.
	 */
	private int pageIndex;

	public LoveHomePage(BaseActivity context) {
		this.context = context;
	}

	@Override
	public void onInitVariable() {
		this.pageIndex = 0;

		// Menu order sets page order: index 0 is subscriptions and index 1 is favorites, matching
		// the order the two lists are added to the pager below. The refresh and menu click
		// listeners in onInitEvent rely on this order.
		menus = new ArrayList<Menu>();
		Menu subscriblePageMenu = new Menu(context, R.string.mySubscrible);
		Menu myFavoriteMenu = new Menu(context, R.string.myFavorite);

		menus.add(subscriblePageMenu);
		menus.add(myFavoriteMenu);

		for (Menu menu : menus) {
			menu.onInitVariable();
		}

		navBarTopMenus = new NavBarTopMenus(context, menus);
		navBarTopMenus.onInitVariable();

		commonViewPager = new CommonViewPager(context);
		commonViewPager.onInitVariable();

		subscribleListAdapter = new SubscribleListAdapter(context);
		// The stored subscriptions, before onInitEvent's first request posts their ids (command 6).
		subscribleListAdapter.reloadSubscribleListBean();
		subscribleRefreshListView = new SubscribleRefreshListView(context,
				subscribleListAdapter, null);
		commonViewPager.addViewPager(subscribleRefreshListView);

		myFavoriteListAdapter = new MyFavoriteListAdapter(context);
		myFavoriteRefreshListView = new MyFavoriteRefreshListView(context,
				myFavoriteListAdapter, null);
		commonViewPager.addViewPager(myFavoriteRefreshListView);
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {

		// Needs onInitVariable to have run, because menus and the child widgets are created there,
		// and needs rootView to be set, because the three containers are looked up in it.
		for (Menu menu : menus) {
			menu.onInitView(savedInstanceState);
		}

		navBarTopMenus.onInitView(savedInstanceState);
		commonViewPager.onInitView(savedInstanceState);

		// 布局顶部菜单
		ViewGroup fl_nav_bar_top = (ViewGroup) rootView
				.findViewById(R.id.fl_nav_bar_top);
		fl_nav_bar_top.addView(navBarTopMenus.getRootView());

		// 布局主体
		ViewGroup fl_common_page_body = (ViewGroup) rootView
				.findViewById(R.id.fl_common_page_body);
		fl_common_page_body.addView(commonViewPager.getRootView());

		// 布局底部菜单
		ViewGroup fl_nav_bar_bottom = (ViewGroup) rootView
				.findViewById(R.id.fl_nav_bar_bottom);
		fl_nav_bar_bottom.setVisibility(View.GONE);

		// Favorites come only from SaveUtil in requestHeaderData, and requestListData does
		// nothing, so this list gets no load-more footer and stays in the no-more-data state.
		myFavoriteRefreshListView.removeFooterView();
		myFavoriteRefreshListView.setFooterNoMoreDataState();

	}

	@Override
	public void onInitEvent() {
		for (Menu menu : menus) {
			menu.onInitEvent();
		}

		navBarTopMenus.onInitEvent();
		commonViewPager.onInitEvent();

		// With the top menu bar as page listener, its selection follows swipes; setCurrentItem(0)
		// then opens on the subscription page.
		commonViewPager.setOnPageChangeListener(navBarTopMenus);
		commonViewPager.setCurrentItem(0);

		navBarTopMenus.setRefreshOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 0 refreshes subscriptions; every other index refreshes favorites, which
				// with two menus means page 1.
				int idx = commonViewPager.getCurrentItem();
				if (idx == 0) {
					subscribleRefreshListView.refresh();
				} else {
					myFavoriteRefreshListView.refresh();
				}
			}
		});

		List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();

		for (int i = 0; i < menus.size(); i++) {
			// This final local shadows the pageIndex field, so each listener captures its own menu
			// index; the field used for recommendation paging is untouched.
			final int pageIndex = i;
			onClickListeners.add(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commonViewPager.setCurrentItem(pageIndex);
				}
			});
		}

		navBarTopMenus.setMenusOnClickListener(onClickListeners);

	}

	@Override
	public void onRequestData() {
		for (Menu menu : menus) {
			menu.onRequestData();
		}

		navBarTopMenus.onRequestData();
		commonViewPager.onRequestData();
	}

	@Override
	public void onLoadData() {
		for (Menu menu : menus) {
			menu.onLoadData();
		}

		navBarTopMenus.onLoadData();
		commonViewPager.onLoadData();

		// 在这里需要刷新下列表数据...

		subscribleListAdapter.reloadSubscribleListBean();
		myFavoriteListAdapter.reloadMyFavorite();
	}

	@Override
	public void onUnloadData() {

		for (Menu menu : menus) {
			menu.onUnloadData();
		}

		navBarTopMenus.onUnloadData();
		commonViewPager.onUnloadData();
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	/**
	 * Must be called before onInitView, which looks up its containers in this view.
	 */
	public void setRooView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Subscription list. A header request refreshes the user's own subscriptions and, on success,
	 * chains into requestListData for one page of recommendations, so a successful refresh makes
	 * two server calls in that order.
	 */
	private class SubscribleRefreshListView extends CommonRefreshListView {

		public SubscribleRefreshListView(BaseActivity context,
				BaseAdapter listAdapter, View listHeadTopView) {
			super(context, listAdapter, listHeadTopView);
		}

		@Override
		public void requestHeaderData() {
			// The refresh flag is cleared here, so paging resets to 0 once per pull-to-refresh and
			// not on later header requests.
			if (isRefresh()) {
				setRefresh(false);
				pageIndex = 0;
			}

			// Joins author ids with "-" and drops the trailing dash: ids 5 and 9 give "5-9-" and
			// then "5-9". With no subscriptions the string stays empty and is sent as is.
			String mySubscribleIds = "";
			for (SubscribleListItemBean bean : subscribleListAdapter
					.getMySubscribles()) {
				mySubscribleIds += bean.getAuthorBean().getId() + "-";
			}

			if (!"".equals(mySubscribleIds)) {
				mySubscribleIds = mySubscribleIds.substring(0,
						mySubscribleIds.length() - 1);
			}

			RemoteService
					.getInstance()
					.getSubscribleInfo(
							new RequestCallback() {
								@Override
								public void onSuccess(Object result) {
									// Only a SubscribleListBean with at least one item changes the
									// list; any other result type or an empty list still falls
									// through to requestListData.
									if (result.getClass() == SubscribleListBean.class) {
										SubscribleListBean resultSubscribleListBean = (SubscribleListBean) result;
										if (resultSubscribleListBean
												.getSubscribles().size() > 0) {

											List<SubscribleListItemBean> beans = subscribleListAdapter
													.getMySubscribles();

											for (SubscribleListItemBean bean : resultSubscribleListBean
													.getSubscribles()) {
												// indexOf relies on SubscribleListItemBean.equals. A
												// server item matching a stored one updates only its
												// title, post time, total count and new count, so
												// local fields such as lastSeenPostTime survive. An
												// unmatched item is appended to the user's own
												// subscriptions.
												int index = beans.indexOf(bean);
												if (index >= 0) {
													// 用服务器返回的数据更新已订阅的条目
													SubscribleListItemBean sSubscribleListItemBean = beans
															.get(index);
													sSubscribleListItemBean.setTitle(bean
															.getTitle());

													sSubscribleListItemBean.getAuthorBean()
															.setPostTime(
																	bean
																			.getAuthorBean()
																			.getPostTime());

													sSubscribleListItemBean.getAuthorBean()
															.setAllNum(
																	bean
																			.getAuthorBean()
																			.getAllNum());

													sSubscribleListItemBean.getAuthorBean()
															.setNewNum(
																	bean
																			.getAuthorBean()
																			.getNewNum());
												} else {
													beans.add(bean);
												}
											}
											// Sorting uses the bean's natural order, so merged and
											// appended items end in the same order that
											// reloadSubscribleListBean produces.
											Collections.sort(beans);
											subscribleListAdapter
													.notifyDataSetChanged();
										}
									}
									requestListData();
								}

								@Override
								public void onFail(Exception exception) {
									// On failure the recommendation request is skipped; the footer
									// shows the fail state and the list keeps its previous data.
									refreshComplete();
									setFooterFailState();
								}
							}, mySubscribleIds, 1);
		}

		@Override
		public void requestListData() {
			RemoteService.getInstance().getRecommendSubscribleInfo(
					new RequestCallback() {
						@Override
						public void onSuccess(Object result) {
							// The refresh indicator is stopped and the footer reset before the
							// result type is checked, so an unexpected result still ends the
							// loading state.
							refreshComplete();
							setFooterIdleState();
							if (result.getClass() == SubscribleListBean.class) {
								SubscribleListBean resultSubscribleListBean = (SubscribleListBean) result;
								if (resultSubscribleListBean.getSubscribles()
										.size() > 0) {

									// Page 0 means a fresh load, so old recommendations are
									// cleared before the new page is added; later pages are
									// appended.
									if (pageIndex == 0) {
										subscribleListAdapter
												.clearRecommendSubscribleListBean();
									}

									pageIndex++;
									subscribleListAdapter
											.setRecommendSubscribleListBean(resultSubscribleListBean
													.getSubscribles());

								} else {
									// An empty page marks the end of recommendations, and
									// pageIndex is not raised.
									setFooterNoMoreDataState();
								}
							}
						}

						@Override
						public void onFail(Exception exception) {
							refreshComplete();
							setFooterFailState();
						}
					}, pageIndex);
		}

		@Override
		public void onListItemClick(BaseAdapter listAdapter,
				AdapterView<?> parent, View view, int position, long id) {
			// The list position is shifted by two before lookup; rows that map to the hint row or
			// past both lists return null, and the click does nothing. Example: no own
			// subscriptions and list position 3 give adapter position 1, which skips the hint row
			// and yields the first recommendation.
			SubscribleListItemBean bean = subscribleListAdapter
					.getSubscribleListItemBeanByPosition(position - 2);
			if (bean != null) {
				// Marking the latest post as seen hides the new-post hint that getView shows while
				// lastSeenPostTime is older than the author's post time.
				bean.setLastSeenPostTime(bean.getAuthorBean().getPostTime());
				subscribleListAdapter.notifyDataSetChanged();
				StartActivity.startAuthorHomeActivity(context,
						bean.getAuthorBean());
			}
		}

		@Override
		public void onListHeadItemClick(PagerAdapter listHeaderPagerAdapter,
				int idex) {
		}

		@Override
		public void saveListDataToFile() {
		}
	}

	/**
	 * Adapter for one list made of two sections: the user's subscriptions first, then recommended
	 * authors. When the user has none, a single hint row replaces the first section. getCount,
	 * getView and getSubscribleListItemBeanByPosition must all use this same row layout.
	 */
	private class SubscribleListAdapter extends BaseAdapter {

		/**
		 * The user's subscriptions; reloadSubscribleListBean may replace this list with the one
		 * returned by SaveUtil instead of building its own.
		 */
		private List<SubscribleListItemBean> mySubscribles;
		/**
		 * Recommended authors not already subscribed; items move between this list and
		 * mySubscribles when the user subscribes or cancels.
		 */
		private List<SubscribleListItemBean> recommendSubscribles;
		private DisplayImageOptions options64;

		private BaseActivity context;

		public SubscribleListAdapter(BaseActivity context) {
			mySubscribles = new ArrayList<SubscribleListItemBean>();
			recommendSubscribles = new ArrayList<SubscribleListItemBean>();
			this.context = context;
			this.options64 = StaticVar.icon64;
		}

		/**
		 * 获取我的订阅列表
		 */
		public List<SubscribleListItemBean> getMySubscribles() {
			return mySubscribles;
		}

		public void setMySubscribles(List<SubscribleListItemBean> mySubscribles) {
			this.mySubscribles = mySubscribles;
		}

		public List<SubscribleListItemBean> getRecommendSubscribles() {
			return recommendSubscribles;
		}

		/**
		 * Maps an adapter row to its bean the same way getView does. With no own subscriptions,
		 * row 0 is the hint row and yields null, and later rows step back one into the
		 * recommendations. Otherwise own subscriptions come first and the remainder indexes into
		 * the recommendations. Negative or out-of-range rows yield null.
		 */
		public SubscribleListItemBean getSubscribleListItemBeanByPosition(
				int position) {
			SubscribleListItemBean bean = null;

			if (position >= 0) {
				if (getMySubscribles().size() == 0) {
					if (position != 0) {
						position--;
						if (position >= 0
								&& position < getRecommendSubscribles().size()) {
							bean = getRecommendSubscribles().get(position);
						}
					}
				} else {
					if (position < getMySubscribles().size()) {
						bean = getMySubscribles().get(position);
					} else {
						position = position - getMySubscribles().size();
						if (position >= 0
								&& position < getRecommendSubscribles().size()) {
							bean = getRecommendSubscribles().get(position);
						}
					}
				}
			}
			return bean;
		}

		/**
		 * 设置我的订阅列表
		 */
		public void setMySubscribleListBean(
				List<SubscribleListItemBean> subscribleListItemBeans) {
			setMySubscribles(subscribleListItemBeans);
			notifyDataSetChanged();
		}

		/**
		 * Compares the stored subscriptions with the ones shown, using equals. If any were added
		 * or removed, the stored list is sorted and used as is. Newly stored items leave the
		 * recommendations, and dropped ones go back to the front of them. With no difference,
		 * nothing changes and no notify is sent.
		 */
		public void reloadSubscribleListBean() {
			List<SubscribleListItemBean> dataSubscribles = SaveUtil
					.getMySubscrible().getSubscribles();
			List<SubscribleListItemBean> newSubscribles = new ArrayList<SubscribleListItemBean>();
			for (SubscribleListItemBean bean : dataSubscribles) {
				if (!getMySubscribles().contains(bean)) {
					newSubscribles.add(bean);
				}
			}

			List<SubscribleListItemBean> removeSubscribles = new ArrayList<SubscribleListItemBean>();
			for (SubscribleListItemBean bean : getMySubscribles()) {
				if (!dataSubscribles.contains(bean)) {
					removeSubscribles.add(bean);
				}
			}

			if (newSubscribles.size() > 0 || removeSubscribles.size() > 0) {
				Collections.sort(dataSubscribles);
				setMySubscribles(dataSubscribles);

				if (newSubscribles.size() > 0) {
					getRecommendSubscribles().removeAll(newSubscribles);
				}

				if (removeSubscribles.size() > 0) {
					getRecommendSubscribles().addAll(0, removeSubscribles);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * 清空推荐列表
		 */
		public void clearRecommendSubscribleListBean() {
			getRecommendSubscribles().clear();
		}

		/**
		 * Appends only beans found in neither list, so an author already subscribed or already
		 * recommended is never shown twice.
		 */
		public void setRecommendSubscribleListBean(
				List<SubscribleListItemBean> subscribleListItemBeans) {

			for (SubscribleListItemBean bean : subscribleListItemBeans) {
				if (!getMySubscribles().contains(bean)
						&& !getRecommendSubscribles().contains(bean)) {
					getRecommendSubscribles().add(bean);
				}
			}
			notifyDataSetChanged();
		}

		public void addMySubscribleListItemBean(
				SubscribleListItemBean subscribleListItemBean) {
			if (!getMySubscribles().contains(subscribleListItemBean)) {
				getMySubscribles().add(subscribleListItemBean);
				notifyDataSetChanged();
			}
		}

		public void removeMySubscribleListItemBean(
				SubscribleListItemBean subscribleListItemBean) {
			getMySubscribles().remove(subscribleListItemBean);
			notifyDataSetChanged();
		}

		public void removeRecommendSubscribleListItemBean(
				SubscribleListItemBean subscribleListItemBean) {
			getRecommendSubscribles().remove(subscribleListItemBean);
			notifyDataSetChanged();
		}

		public void addRecommendSubscribleListItemBean(
				SubscribleListItemBean subscribleListItemBean) {
			addRecommendSubscribleListItemBean(subscribleListItemBean, 0);
		}

		public void addRecommendSubscribleListItemBean(
				SubscribleListItemBean subscribleListItemBean, int position) {
			// Inserts without a duplicate check; position must lie between 0 and the current size,
			// and the one-argument form always inserts at the front.
			getRecommendSubscribles().add(position, subscribleListItemBean);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Example: 2 own subscriptions and 3 recommendations give 5 rows; none of its own and
			// 3 recommendations give 4, the extra row being the hint. Both lists empty give 0
			// rows, so not even the hint row shows.
			if (getMySubscribles().size() > 0) {
				return getMySubscribles().size()
						+ getRecommendSubscribles().size();
			} else if (getRecommendSubscribles().size() > 0) {
				return getRecommendSubscribles().size() + 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a bean; callers use
			// getSubscribleListItemBeanByPosition for the data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;

			// Rows are recycled through the Holder tag, so every branch below sets the visibility
			// of each view it toggles; a recycled row would otherwise keep the state of its
			// previous use.
			if (convertView == null) {
				holder = new Holder();

				convertView = M.inflate(context,
						R.layout.mm_subscrible_list_item);

				holder.ll_subscrible_item = (LinearLayout) convertView
						.findViewById(R.id.ll_subscrible_item);

				holder.ll_subscrible_item_suscrible = (LinearLayout) convertView
						.findViewById(R.id.ll_subscrible_item_suscrible);

				holder.iv_subscrible_item_head = (ImageView) convertView
						.findViewById(R.id.iv_subscrible_item_head);

				holder.iv_subscrible_new_hint = (ImageView) convertView
						.findViewById(R.id.iv_subscrible_new_hint);

				holder.iv_subscrible_item_suscrible = (ImageView) convertView
						.findViewById(R.id.iv_subscrible_item_suscrible);

				holder.tv_subscrible_item_author = (TextView) convertView
						.findViewById(R.id.tv_subscrible_item_author);

				holder.tv_subscrible_item_info = (TextView) convertView
						.findViewById(R.id.tv_subscrible_item_info);

				holder.tv_subscrible_item_suscrible = (TextView) convertView
						.findViewById(R.id.tv_subscrible_item_suscrible);

				holder.tv_subscrible_title = (TextView) convertView
						.findViewById(R.id.tv_subscrible_title);

				holder.tv_subscrible_hint = (TextView) convertView
						.findViewById(R.id.tv_subscrible_hint);

				holder.v_splite_line = convertView
						.findViewById(R.id.v_splite_line);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			// Example: with 2 own subscriptions and 3 recommendations, row 1 is the second own
			// subscription with no section title, and row 3 becomes recommendation index 1. With
			// no own subscriptions, row 0 is the hint row and row 2 becomes recommendation index
			// 1.
			int tmpPosition = position;
			SubscribleListItemBean subscribleListItemBean;
			if (getMySubscribles().size() == 0) {
				if (tmpPosition == 0) {
					holder.tv_subscrible_title.setText(R.string.mySubscribled);
					holder.tv_subscrible_title.setVisibility(View.VISIBLE);
					holder.v_splite_line.setVisibility(View.GONE);
					holder.tv_subscrible_hint.setVisibility(View.VISIBLE);
					holder.ll_subscrible_item.setVisibility(View.GONE);
					return convertView;
				} else {
					tmpPosition--;
				}
			} else {
				if (tmpPosition < getMySubscribles().size()) {
					subscribleListItemBean = getMySubscribles().get(tmpPosition);

					if (tmpPosition == 0) {
						holder.tv_subscrible_title.setVisibility(View.VISIBLE);
						holder.tv_subscrible_title
								.setText(R.string.mySubscribled);
					} else {
						holder.tv_subscrible_title.setVisibility(View.GONE);
					}

					// The new-post hint and the latest title show only when the author has posted
					// since the user last opened the author and the title is non-empty; otherwise
					// both stay hidden.
					if (subscribleListItemBean.getLastSeenPostTime() < subscribleListItemBean
							.getAuthorBean().getPostTime()) {
						if (M.isNotEmptyString(subscribleListItemBean
								.getTitle())) {
							holder.iv_subscrible_new_hint
									.setVisibility(View.VISIBLE);
							holder.tv_subscrible_item_info
									.setVisibility(View.VISIBLE);
							holder.tv_subscrible_item_info
									.setText(subscribleListItemBean.getTitle()
											.trim());
						} else {
							holder.iv_subscrible_new_hint
									.setVisibility(View.GONE);
							holder.tv_subscrible_item_info
									.setVisibility(View.GONE);
						}
					} else {
						holder.iv_subscrible_new_hint.setVisibility(View.GONE);
						holder.tv_subscrible_item_info.setVisibility(View.GONE);
					}

					holder.v_splite_line.setVisibility(View.GONE);
					holder.tv_subscrible_hint.setVisibility(View.GONE);
					holder.ll_subscrible_item.setVisibility(View.VISIBLE);

					ImageLoader
							.getInstance()
							.displayImage(
									subscribleListItemBean.getAuthorBean()
											.getHeadUrl(),
									holder.iv_subscrible_item_head, options64,
									StaticVar.animateFirstDisplayListener);

					holder.tv_subscrible_item_author.setText(subscribleListItemBean
							.getAuthorBean().getName());

					holder.tv_subscrible_item_suscrible
							.setText(R.string.cancel);

					holder.iv_subscrible_item_suscrible
							.setBackgroundResource(R.drawable.mm_sel_btn_minus);

					// Each bind attaches a fresh listener for this row's bean, so a recycled row
					// never acts on the bean it showed before.
					holder.ll_subscrible_item_suscrible
							.setOnClickListener(new MinusSubcribleOnClickListener(
									subscribleListItemBean));

					return convertView;
				}
			}

			// Reached by recommendation rows in both cases; subtracting the own-subscription count
			// gives the index into the recommendations, and 0 marks the first one, which carries
			// the section title and divider.
			if (tmpPosition < getMySubscribles().size()
					+ getRecommendSubscribles().size()) {
				tmpPosition -= getMySubscribles().size();

				if (tmpPosition >= 0) {
					subscribleListItemBean = getRecommendSubscribles().get(
							tmpPosition);

					if (tmpPosition == 0) {
						holder.tv_subscrible_title.setVisibility(View.VISIBLE);
						holder.tv_subscrible_title
								.setText(R.string.recommendSubscrible);
						holder.v_splite_line.setVisibility(View.VISIBLE);
					} else {
						holder.tv_subscrible_title.setVisibility(View.GONE);
						holder.v_splite_line.setVisibility(View.GONE);
					}

					holder.iv_subscrible_new_hint.setVisibility(View.GONE);

					holder.tv_subscrible_item_info.setVisibility(View.VISIBLE);
					// Recommended rows always show the info line, with the trimmed author summary
					// or an empty text, unlike own rows where it depends on a new post.
					if (M.isEmptyString(subscribleListItemBean
							.getAuthorBean().getSummary())) {
						holder.tv_subscrible_item_info.setText("");
					} else {
						holder.tv_subscrible_item_info
								.setText(subscribleListItemBean.getAuthorBean()
										.getSummary().trim());
					}

					holder.tv_subscrible_hint.setVisibility(View.GONE);
					holder.ll_subscrible_item.setVisibility(View.VISIBLE);

					ImageLoader
							.getInstance()
							.displayImage(
									subscribleListItemBean.getAuthorBean()
											.getHeadUrl(),
									holder.iv_subscrible_item_head, options64,
									StaticVar.animateFirstDisplayListener);

					holder.tv_subscrible_item_author.setText(subscribleListItemBean
							.getAuthorBean().getName());

					holder.tv_subscrible_item_suscrible
							.setText(R.string.substribe);

					holder.iv_subscrible_item_suscrible
							.setBackgroundResource(R.drawable.mm_sel_btn_add);

					holder.ll_subscrible_item_suscrible
							.setOnClickListener(new AddSubcribleOnClickListener(
									subscribleListItemBean));
					return convertView;
				}
			}
			return convertView;
		}

		public class Holder {
			public LinearLayout ll_subscrible_item;
			public LinearLayout ll_subscrible_item_suscrible;

			public ImageView iv_subscrible_new_hint;
			public ImageView iv_subscrible_item_head;
			public ImageView iv_subscrible_item_suscrible;

			public TextView tv_subscrible_item_info;
			public TextView tv_subscrible_item_author;
			public TextView tv_subscrible_item_suscrible;

			public TextView tv_subscrible_title;
			public TextView tv_subscrible_hint;

			public View v_splite_line;
		}

		/**
		 * Subscribing moves the bean from the recommendations into the user's subscriptions, then
		 * stores it through SaveUtil; each list change sends its own notify.
		 */
		private class AddSubcribleOnClickListener implements View.OnClickListener {
			private SubscribleListItemBean bean;

			public AddSubcribleOnClickListener(SubscribleListItemBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				addMySubscribleListItemBean(bean);
				removeRecommendSubscribleListItemBean(bean);
				SaveUtil.addMySubscrible(bean);
			}
		}

		/**
		 * Cancelling moves the bean back to the front of the recommendations and removes it from
		 * SaveUtil's stored subscriptions.
		 */
		private class MinusSubcribleOnClickListener implements View.OnClickListener {
			private SubscribleListItemBean bean;

			public MinusSubcribleOnClickListener(SubscribleListItemBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				removeMySubscribleListItemBean(bean);
				addRecommendSubscribleListItemBean(bean);
				SaveUtil.removeMySubscrible(bean);
			}
		}
	}

	/**
	 * Favorites list filled only from SaveUtil; it has no server request and no paging.
	 */
	private class MyFavoriteRefreshListView extends CommonRefreshListView {

		public MyFavoriteRefreshListView(BaseActivity context,
				BaseAdapter listAdapter, View listHeadTopView) {
			super(context, listAdapter, listHeadTopView);
		}

		@Override
		public void requestHeaderData() {
			// A null or empty stored list leaves the adapter's current data unchanged, but the
			// refresh indicator still stops below.
			FavoriteListBean favoriteListBean = SaveUtil.getMyFavorite();
			if (favoriteListBean != null
					&& favoriteListBean.getFavoriteListItemBeans().size() > 0) {
				myFavoriteListAdapter.setFavoriteListBean(favoriteListBean);
			} 
			myFavoriteRefreshListView.refreshComplete();
		}

		@Override
		public void requestListData() {
		}

		@Override
		public void onListItemClick(BaseAdapter listAdapter,
				AdapterView<?> parent, View view, int position, long id) {
			// The two header rows and the hint row have no favorite, and open nothing.
			NewsDetailBean bean = myFavoriteListAdapter.getMyFavoriteListItemBeanByPostion(position - 2);
			if (bean != null)
				StartActivity.startNewsDetailActivity(context, bean);
		}

		@Override
		public void onListHeadItemClick(PagerAdapter listHeaderPagerAdapter,
				int idex) {
		}

		@Override
		public void saveListDataToFile() {
		}
	}

	/**
	 * Adapter over one FavoriteListBean, with a single hint row standing in for the list when it
	 * is empty.
	 */
	private class MyFavoriteListAdapter extends BaseAdapter {

		private FavoriteListBean favoriteListBean;

		private BaseActivity context;

		public MyFavoriteListAdapter(BaseActivity context) {

			favoriteListBean = new FavoriteListBean();

			this.context = context;
		}

		public void setFavoriteListBean(FavoriteListBean favoriteListBean) {
			this.favoriteListBean = favoriteListBean;
			notifyDataSetChanged();
		}

		public void addFavoriteListItemBeans(
				List<NewsDetailBean> favoriteListItemBeans) {
			// Appends each new item in order, skipping any already present by equals; the
			// single-item form below inserts at the front instead.
			for (NewsDetailBean itemBean : favoriteListItemBeans) {
				if (!this.favoriteListBean.getFavoriteListItemBeans().contains(
						itemBean)) {
					this.favoriteListBean.getFavoriteListItemBeans().add(
							itemBean);
				}
			}

			notifyDataSetChanged();
		}

		public void addFavoriteListItemBean(NewsDetailBean favoriteListItemBean) {
			if (!this.favoriteListBean.getFavoriteListItemBeans().contains(
					favoriteListItemBean)) {
				this.favoriteListBean.getFavoriteListItemBeans().add(0,
						favoriteListItemBean);
			}

			notifyDataSetChanged();
		}

		public FavoriteListBean getFavoriteListBean() {
			return favoriteListBean;
		}

		/**
		 * Returns null below 0 and at or past the end of the list.
		 */
		public NewsDetailBean getMyFavoriteListItemBeanByPostion(int postion) {
			if (postion >= 0 && postion < favoriteListBean.getFavoriteListItemBeans().size()) {
				return favoriteListBean.getFavoriteListItemBeans().get(postion);
			} else {
				return null;
			}
		}

		public void reloadMyFavorite() {
			favoriteListBean = SaveUtil.getMyFavorite();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// An empty favorites list still reports one row, so the hint row can be shown.
			return favoriteListBean.getFavoriteListItemBeans().size() == 0 ? 1
					: favoriteListBean.getFavoriteListItemBeans().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;

			if (convertView == null) {
				holder = new Holder();

				convertView = M.inflate(context,
						R.layout.mm_favorite_list_item);

				holder.tv_favorite_hint = (TextView) convertView
						.findViewById(R.id.tv_favorite_hint);

				holder.tv_favorite_item_title = (TextView) convertView
						.findViewById(R.id.tv_favorite_item_title);

				holder.tv_favorite_item_info = (TextView) convertView
						.findViewById(R.id.tv_favorite_item_info);

				holder.ll_favorite_item = (LinearLayout) convertView
						.findViewById(R.id.ll_favorite_item);

				holder.ll_favorite_item_favorite = (LinearLayout) convertView
						.findViewById(R.id.ll_favorite_item_favorite);

				holder.iv_favorite_item_img_cover = (ImageView) convertView
						.findViewById(R.id.iv_favorite_item_img_cover);

				holder.iv_favorite_item_aurhtor_head = (ImageView) convertView
						.findViewById(R.id.iv_favorite_item_aurhtor_head);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			// With no favorites only row 0 exists, and it shows the hint and hides the item
			// layout.
			if (favoriteListBean.getFavoriteListItemBeans().size() == 0) {
				if (position == 0) {
					holder.tv_favorite_hint.setVisibility(View.VISIBLE);
					holder.ll_favorite_item.setVisibility(View.GONE);
				}
			} else {

				holder.tv_favorite_hint.setVisibility(View.GONE);
				holder.ll_favorite_item.setVisibility(View.VISIBLE);

				// Rows index the favorites directly, with no section offset, unlike the
				// subscription adapter.
				NewsDetailBean bean = favoriteListBean
						.getFavoriteListItemBeans().get(position);

				ImageLoader
						.getInstance()
						.displayImage(
								bean.getNewsBean().getCoverUrl(),
								holder.iv_favorite_item_img_cover,
								StaticVar.icon64,
								StaticVar.animateFirstDisplayListener);

				ImageLoader
						.getInstance()
						.displayImage(
								bean.getAuthorBean().getHeadUrl(),
								holder.iv_favorite_item_aurhtor_head,
								StaticVar.icon64,
								StaticVar.animateFirstDisplayListener);

				holder.tv_favorite_item_title
						.setText(bean.getNewsBean().getTitle());

				// Shows the author name and the formatted post time, separated by one space.
				holder.tv_favorite_item_info.setText(bean.getAuthorBean()
						.getName()
						+ " "
						+ M.getPosttime(bean.getNewsBean()
								.getPostTime()));

				holder.ll_favorite_item_favorite
						.setOnClickListener(new MyFavoriteOnClickListener(bean));
			}

			return convertView;
		}

		private class Holder {
			public TextView tv_favorite_hint;
			public TextView tv_favorite_item_title;
			public TextView tv_favorite_item_info;
			public ImageView iv_favorite_item_aurhtor_head;
			public ImageView iv_favorite_item_img_cover;

			public LinearLayout ll_favorite_item;
			public LinearLayout ll_favorite_item_favorite;
		}

		private class MyFavoriteOnClickListener implements View.OnClickListener {
			private NewsDetailBean bean;

			public MyFavoriteOnClickListener(NewsDetailBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				// Removes the favorite, writes the whole remaining list back through SaveUtil, and
				// then redraws; once the last favorite is removed the hint row appears.
				favoriteListBean.getFavoriteListItemBeans().remove(bean);
				SaveUtil.saveMyFavorite(favoriteListBean);
				notifyDataSetChanged();
			}
		}
	}
}
