/*
 * Shows a patient's visits as an expandable list: each group is a visit card, and its child rows
 * are timeline items fetched only when the user taps one of the card's order-category icons.
 * getGroupView binds the card and, on first bind, builds the visit's order icons from its
 * per-category counts and caches them on the visit. A tap in the card's OrdersAdapter calls
 * getChildes, which splits the response into date splitter rows and item rows, stores them on the
 * visit and expands the group. getRealChildView then draws each child as either a date header or a
 * service row.
 */
package ats.ksa.iah.patient.activities.timeline.newMyVisits;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.activities.BaseActivity;
import ats.ksa.iah.core.net.ApiCaller;
import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.core.utils.Constants;
import ats.ksa.iah.core.utils.PDFHandler;
import ats.ksa.iah.core.utils.Utils;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.evaluation.EvaluationActivity;
import ats.ksa.iah.patient.adapters.timeline.Icons;
import ats.ksa.iah.patient.entity.timeline.TimeLineItem;
import ats.ksa.iah.patient.views.AnimatedExpandableListView2;
import ats.ksa.iah.patient.views.TextViewCustom;
import ats.ksa.iah.patient.views.TimeLineItemBackground;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Groups are the entries of visits. Each group's children are that entry's getItems list, which
 * stays null until getChildes fills it.
 */
public class TestAdapter extends AnimatedExpandableListView2.AnimatedExpandableListAdapter {
	BaseActivity activity;

	private int patientID;
	/**
	 * When false, the rating icon is hidden on every card, whatever the visit's evaluation state.
	 */
	private boolean allowEvaluate;
	/**
	 * Cached once in the constructor. Group date headers use it to pick the Arabic locale, while
	 * child headers read the language setting again on each bind.
	 */
	private boolean rtl;
	private AnimatedExpandableListView2 elvVisits;

	private List<TimeLineItem> visits;
	/**
	 * Full weekday names indexed by Calendar.DAY_OF_WEEK minus one, so the array is read in
	 * Sunday-first order: Sunday (1) maps to days[0] and Saturday (7) maps to days[6].
	 */
	private String[] days;

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * The context is cast to BaseActivity, so it must be one. The loading dialog, messages and
	 * date helpers used later all come from it.
	 */
	public TestAdapter(Context context, AnimatedExpandableListView2 elvVisits, int patientID,
					   boolean allowEvaluate) {
		this.activity = (BaseActivity) context;
		this.visits = new ArrayList<>();
		this.elvVisits = elvVisits;
		this.patientID = patientID;
		this.allowEvaluate = allowEvaluate;
		rtl = Settings.getInstance(context).getLanguage() == Settings.LANG_ARABIC;
		days = context.getResources().getStringArray(R.array.custom_weekdays_full);
		// Row taps are not handled by the list itself. Only the rating icon, the order icons and
		// the PDF link react to clicks.
		elvVisits.setOnItemClickListener(null);
	}

	/**
	 * Returns the adapter's own list rather than a copy. getChildes uses it to reach a group's
	 * visit and store its fetched items.
	 */
	public List<TimeLineItem> getVisits() {
		return visits;
	}

	/**
	 * Appends only, so group positions already stored in cached Order objects keep pointing at the
	 * same visits.
	 */
	public void addVisits(List<TimeLineItem> visits) {
		this.visits.addAll(visits);
		notifyDataSetChanged();
	}

	@Override
	public TimeLineItem getChild(int groupPosition, int childPosition) {
		return visits.get(groupPosition).getItems().get(childPosition);
	}

	/**
	 * Only one set of fields is filled for a given row. Splitter rows fill tvDayName and tvDate,
	 * and service rows fill the rest.
	 */
	class ChildHolder {
		ImageView ivCategory;
		TimeLineItemBackground llRow;
		TextViewCustom tvServiceName, tvTime, tvOpenPDF;
		TextViewCustom tvDayName, tvDate;
		LinearLayout llPDF;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// A visit whose details have not been fetched has null items and so shows no children.
		if(visits.get(groupPosition).getItems() == null)
			return 0;
		return visits.get(groupPosition).getItems().size();
	}

	@Override
	public View getRealChildView(final int groupPos, final int childPosition, boolean isLastChild,
								 View convertView, ViewGroup parent) {
		final TimeLineItem child = getChild(groupPos, childPosition);
		View v;
		final ChildHolder holder;

		// The layout is chosen per child. Splitter items inserted by getChildes get the date
		// header row, and real items get the service row.
		if (child.isSplitter()) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			v = li.inflate(R.layout.row_time_line_splitter, parent, false);

			holder = new ChildHolder();
			holder.tvDayName = v.findViewById(R.id.tvDayName);
			holder.tvDate = v.findViewById(R.id.tvDate);
		} else {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			v = li.inflate(R.layout.my_visit_child_item, parent, false);

			holder = new ChildHolder();
			holder.ivCategory = v.findViewById(R.id.ivCategory);
			holder.llPDF = v.findViewById(R.id.llPDF);
			holder.tvServiceName = v.findViewById(R.id.tvServiceName);
			holder.tvTime = v.findViewById(R.id.tvTime);
			holder.llRow = v.findViewById(R.id.llRow);
			holder.tvOpenPDF = v.findViewById(R.id.tvOpenPDF);
		}

		try {
			if (child.isSplitter()) {
				Locale  loc = Locale.ENGLISH;
				if (Settings.getInstance(activity)
							.getLanguage() == Settings.LANG_ARABIC)
					loc = new Locale("ar");
				SimpleDateFormat format =
						new SimpleDateFormat("dd/MM/yyyy", loc);
				// Dashes become slashes so that a dd-MM-yyyy value parses with the dd/MM/yyyy
				// pattern. It is then reformatted with the full month name in the chosen locale.
				String serviceDate = child.getSERVICE_DATE().replace("-", "/");
				Date date = format.parse(serviceDate);
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", loc);
				String newFormat = sdf.format(date);
				holder.tvDate.setText(newFormat);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs 1 to 7, so subtracting one gives the index into the
				// Sunday-first days array.
				holder.tvDayName.setText(days[day - 1]);
			} else {
				holder.tvServiceName.setText(child.getSERVICE_NAME());
				holder.tvTime.setText(parent.getResources().getString(R.string.time) + " : " + child.getSERVICE_TIME());
				// The category code picks both the icon and, for the five codes below, the name
				// colour. Any other code keeps the layout's default text colour.
				holder.ivCategory.setImageResource(Icons.getIconResourceId(child.getCATEGORY_CODE()));

				if (child.getCATEGORY_CODE().equals(Constants.CAT_APPOINTMENT_CODE))
					holder.tvServiceName.setTextColor(activity.getResources().getColor(R.color.tl_one));
				else if (child.getCATEGORY_CODE().equals(Constants.CAT_LAB_CODE))
					holder.tvServiceName.setTextColor(activity.getResources().getColor(R.color.tl_two));
				else if (child.getCATEGORY_CODE().equals(Constants.CAT_RAD_CODE))
					holder.tvServiceName.setTextColor(activity.getResources().getColor(R.color.tl_three));
				else if (child.getCATEGORY_CODE().equals(Constants.CAT_PHARMACY_CODE))
					holder.tvServiceName.setTextColor(activity.getResources().getColor(R.color.tl_four));
				else if (child.getCATEGORY_CODE().equals(Constants.CAT_VISIT_CODE))
					holder.tvServiceName.setTextColor(activity.getResources().getColor(R.color.tl_five));

				// The PDF link is shown only when the item names a report. Otherwise its listener
				// is cleared and it is hidden.
				if (child.getREPORT_NAME() != null && child.getREPORT_NAME().length() > 0) {
					holder.tvOpenPDF.setVisibility(View.VISIBLE);
					holder.tvOpenPDF.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.animateClickingButton(v);
							openPdfReport(child);
						}
					});
				} else {
					holder.tvOpenPDF.setOnClickListener(null);
					holder.llRow.setOnClickListener(null);
					holder.tvOpenPDF.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			Log.d("", "");
		}
		return v;
	}
	
	/**
	 * Hands the item's company id, report name and report parameters to PDFHandler, which
	 * downloads and shows the report.
	 */
	private void openPdfReport(TimeLineItem visit) {
		new PDFHandler().downloadAndViewPDF(activity, visit.getCOMPANY_ID(), visit.getREPORT_NAME(),
				visit.getREPORT_PARAMETERS(), false);
	}

	@Override
	public TimeLineItem getGroup(int groupPosition) {
		return visits.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return visits.size();
	}

	/**
	 * Stored as the group view's tag so that a recycled card can be rebound without new lookups.
	 */
	class GroupHolder {
		LinearLayout llDate;
		TextViewCustom tvDayName, tvDate;
		CardView cvMyVisits;
		CircleImageView ivDoctorPhoto;
		TextViewCustom tvTime, tvCompanyName, tvClinicName, tvDoctorName;
		RecyclerView rvOrders;
		LinearLayout llOrderView;
		LinearLayout llOrder;
		ImageView ivRating;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			ViewGroup parent) {
		final TimeLineItem visit = getGroup(groupPosition);
		GroupHolder holder;
		// If we don't have the View, inflate it.
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			convertView = li.inflate(R.layout.my_visit_parent_item, parent, false);

			holder = new GroupHolder();
			holder.llDate = convertView.findViewById(R.id.llDate);
			holder.tvDayName = convertView.findViewById(R.id.tvDayName);
			holder.tvDate = convertView.findViewById(R.id.tvDate);
			holder.ivDoctorPhoto = convertView.findViewById(R.id.ivDoctorPhoto);
			holder.cvMyVisits = convertView.findViewById(R.id.cvMyVisits);
			holder.tvTime = convertView.findViewById(R.id.tvTime);
			holder.tvCompanyName = convertView.findViewById(R.id.tvCompanyName);
			holder.tvClinicName = convertView.findViewById(R.id.tvClinicName);
			holder.tvDoctorName = convertView.findViewById(R.id.tvDoctorName);
			holder.rvOrders = convertView.findViewById(R.id.rvOrders);
			// The orders row scrolls sideways. The layout manager is set once, when the card is
			// first inflated.
			LinearLayoutManager horizontalLayoutManager
					= new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
			holder.rvOrders.setLayoutManager(horizontalLayoutManager);
			holder.llOrderView = convertView.findViewById(R.id.llOrderView);
			holder.llOrder = convertView.findViewById(R.id.llOrder);
			holder.ivRating = convertView.findViewById(R.id.ivRating);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		try {
			// Every visibility change below has a matching opposite branch. A recycled card must
			// not keep the header, rating icon or orders row of the visit it showed before.
			if (visit.isSplitter()) {
				holder.llDate.setVisibility(View.VISIBLE);
				Locale loc = Locale.ENGLISH;
				if (rtl) loc = new Locale("ar");
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", loc);
				String serviceDate = visit.getSERVICE_DATE().replace("-", "/");
				Date date = null;
				try {
					date = format.parse(serviceDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A date that does not parse is shown as received, with no day name.
				if (date == null) {
					holder.tvDate.setText(visit.getSERVICE_DATE());
					holder.tvDayName.setText("");
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", loc);
					String newFormat = sdf.format(date);
					holder.tvDate.setText(newFormat);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					int day = calendar.get(Calendar.DAY_OF_WEEK);
					holder.tvDayName.setText(days[day - 1]);
				}
			} else {
				holder.llDate.setVisibility(View.GONE);
			}

			// The gender icon is set at once and reused as Picasso's placeholder and error image.
			// A visit whose doctor photo is missing keeps the man icon when DOCTOR_GENDER is 1 and
			// the woman icon otherwise.
			int img = R.drawable.ic_woman;
			if(visit.getDOCTOR_GENDER() == 1)
				img = R.drawable.ic_man;
			holder.ivDoctorPhoto.setImageResource(img);
			// The photo address is the base image URL followed by the doctor code and ".png".
			String imgURL = ApiCaller.BASE_IMG_URL + visit.getDOCTOR_CODE()
					+ ".png";
			Picasso.get().load(imgURL).placeholder(img).error(img).into(holder.ivDoctorPhoto);

			holder.tvCompanyName.setText(visit.getCOMPANY_NAME());
			holder.tvTime.setText(activity.getResources().getText(R.string.time)
					+ " : " + visit.getSERVICE_TIME());
			holder.tvClinicName.setText(visit.getSECTION_NAME());
			holder.tvDoctorName.setText(visit.getDOCTOR_NAME());

			// The rating icon is hidden when the visit is already marked evaluated ("1") or when
			// evaluation is not allowed for this list.
			if(visit.getIS_EVALUATE().equals("1") || !allowEvaluate) {
				holder.ivRating.setVisibility(View.GONE);
			} else {
				holder.ivRating.setVisibility(View.VISIBLE);
				holder.ivRating.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.animateClickingButton(v);
						Intent intent = new Intent(activity, EvaluationActivity.class);
						intent.putExtra("p_opd_company_id", visit.getCOMPANY_ID());
						intent.putExtra("p_opd_serial_no", visit.getSEQUENCE_NO());
						intent.putExtra("p_opd_section_no", visit.getSECTION_NO());
						// The admission number arrives as text. It is parsed to an int, and 0 is
						// sent when it is absent.
						intent.putExtra("opd_admission_no", visit.getADMISSION_NO() != null ? Integer.parseInt(visit.getADMISSION_NO()) : 0);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});
			}

			holder.llOrderView.setVisibility(View.VISIBLE);
			// Orders are built only on the first bind of a visit and then cached with setOrders.
			// Later binds reuse the same Order objects, so their clickedToExpand flags survive
			// card recycling.
			if(visit.getOrders() == null) {
				List<Order> orders = new ArrayList<>();
				if(visit.getMEDICINE_COUNT() > 0) {
					// Each category with a positive count adds one icon, in the fixed order below.
					// The string code paired with each icon is what getChildes later sends as
					// categoryId.
					Order order = new Order(visit.getMEDICINE_COUNT(), R.drawable.ic_pharmacy_my_visits, "19", groupPosition);
					orders.add(order);
				}
				if(visit.getLABORATORY_COUNT() > 0) {
					Order order = new Order(visit.getLABORATORY_COUNT(), R.drawable.ic_my_visit_lab, "5", groupPosition);
					orders.add(order);
				}
				if(visit.getPHYSIOTHERAPY_COUNT() > 0) {
					Order order = new Order(visit.getPHYSIOTHERAPY_COUNT(), R.drawable.ic_my_visit_physiotherapy, "25", groupPosition);
					orders.add(order);
				}
				if(visit.getPACKAGE_DEAL_COUNT() > 0) {
					Order order = new Order(visit.getPACKAGE_DEAL_COUNT(), R.drawable.ic_my_visit_package_deal, "1", groupPosition);
					orders.add(order);
				}
				if(visit.getPROCEDURES_COUNT() > 0) {
					Order order = new Order(visit.getPROCEDURES_COUNT(), R.drawable.ic_my_visit_medical_procedure, "2", groupPosition);
					orders.add(order);
				}
				if(visit.getRADIOLOGY_COUNT() > 0) {
					Order order = new Order(visit.getRADIOLOGY_COUNT(), R.drawable.ic_my_visit_rad, "4", groupPosition);
					orders.add(order);
				}
				if(visit.getENDOSCOPY_COUNT() > 0) {
					Order order = new Order(visit.getENDOSCOPY_COUNT(), R.drawable.ic_my_visit_endoscopy, "24", groupPosition);
					orders.add(order);
				}
				if(visit.getOPERATIONS_COUNT() > 0) {
					Order order = new Order(visit.getOPERATIONS_COUNT(), R.drawable.ic_my_visit_surgery_operations, "3", groupPosition);
					orders.add(order);
				}
				visit.setOrders(orders);
				OrdersAdapter adapter = new OrdersAdapter(orders);
				holder.rvOrders.setAdapter(adapter);

				// A visit with all counts at zero gets an empty list, and the whole orders row is
				// hidden.
				if(orders.size() == 0) {
					holder.llOrderView.setVisibility(View.GONE);
				} else {
					holder.llOrderView.setVisibility(View.VISIBLE);
				}
			} else {
				OrdersAdapter adapter = new OrdersAdapter(visit.getOrders());
				holder.rvOrders.setAdapter(adapter);

				if(visit.getOrders().size() == 0) {
					holder.llOrderView.setVisibility(View.GONE);
				} else {
					holder.llOrderView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * One tappable category icon in a card. groupPos is the visit's group position when the order
	 * was built, and it is used for fetching, expanding and collapsing.
	 */
	public class Order {
		public int iconId;
		public int count;
		public String catCode;
		public int groupPos;
		/**
		 * Marks the order whose fetch last expanded its group. A second tap on it collapses the
		 * group instead of fetching again.
		 */
		public boolean clickedToExpand;

		public Order(int count, int iconId, String catCode, int groupPos) {
			this.count = count;
			this.iconId = iconId;
			this.catCode = catCode;
			this.groupPos = groupPos;
		}
	}

	class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
		/**
		 * The list is held, not copied, so these are the same Order objects cached on the visit.
		 */
		List<Order> orders;
		private LayoutInflater mInflater;

		class ViewHolder extends RecyclerView.ViewHolder {
			TextViewCustom tvCount;
			ImageView ivIcon;
			View rowView;

			public ViewHolder(View itemView) {
				super(itemView);
				rowView = itemView;
				tvCount = rowView.findViewById(R.id.tvCount);
				ivIcon = rowView.findViewById(R.id.ivIcon);
			}
		}

		// data is passed into the constructor
		public OrdersAdapter(List<Order> orders) {
			this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.orders = orders;
		}

		@Override
		public int getItemCount() {
			return orders.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			View view = inflater.inflate(R.layout.icon_with_count_layout, parent, false);

			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			try {
				Order order = orders.get(position);
				holder.tvCount.setText(order.count + "");
				holder.ivIcon.setImageResource(order.iconId);
				holder.rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.animateClickingButton(v);
						// Example: tapping the first icon fetches its items and expands the group.
						// Tapping it again while expanded collapses the group. Tapping a second
						// icon while the first is shown clears the first's flag and replaces the
						// children with the second category's items.
						Order order = orders.get(position);
						// A tap fetches that category's details and expands the group, unless this
						// category is the one already shown in the expanded group, which collapses it.
						if(!order.clickedToExpand || !elvVisits.isGroupExpanded(order.groupPos)) {
							// Only one order per group may carry the flag, so all of them are
							// cleared before the tapped one is marked.
							for (Order o : orders)
								o.clickedToExpand = false;
							order.clickedToExpand = true;
							getChildes(orders.get(position).groupPos,
									orders.get(position).catCode);
						} else {
							order.clickedToExpand = false;
							elvVisits.collapseGroup(orders.get(position).groupPos);
						}
					}
				});
			} catch (Exception e) {
			}
		}

		/**
		 * Requests the timeline details of one visit for one category. It replaces that visit's
		 * children with the result and expands the group.
		 */
		private void getChildes(final int groupPosition, String catCode) {
			activity.showLoadingDialog();
			String langId = Settings.getInstance(activity)
					.getLanguage() + "";
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("companyId", "" + getVisits().get(groupPosition).getCOMPANY_ID());
			jsonObject.addProperty("patientId", patientID);
			// The category code string must be numeric, or Integer.valueOf throws before any
			// request is sent.
			jsonObject.addProperty("categoryId", Integer.valueOf(catCode));
			jsonObject.addProperty("opdSerialNo", Integer.parseInt(getVisits().get(groupPosition).getSEQUENCE_NO()));
			jsonObject.addProperty("admissionNo", getVisits().get(groupPosition).getADMISSION_NO());
			jsonObject.addProperty("langId", langId);
			// A single page of up to 1000 items is requested, so any details beyond that are not
			// fetched.
			jsonObject.addProperty("currPageNo", 1);
			jsonObject.addProperty("pageSizeNo", 1000);

			ApiCaller.getRequestApi().getPatientMobTimelineDtl(Settings.getInstance(activity)
					.getJwtToken(), jsonObject).enqueue(new Callback<List<TimeLineItem>>() {
				@Override
				public void onResponse(Call<List<TimeLineItem>> call, Response<List<TimeLineItem>> response) {
					try {
						activity.dismissLoadingDialog();
						if (response.body().size() != 0) {
							List<TimeLineItem> items = new ArrayList<>();
							String lastSplitterDate = null;
							// A splitter is inserted before an item whenever its date, compared
							// through formatToDateOnly, differs from the last splitter's date.
							// Only neighbouring items are grouped: dates A, A, B, A give splitter
							// A, item, item, splitter B, item, splitter A, item.
							for (int i = 0; i < response.body().size(); i++) {
								TimeLineItem item = response.body().get(i);
								if (lastSplitterDate != null && activity.formatToDateOnly(lastSplitterDate)
										.equals(activity.formatToDateOnly(item.getSERVICE_DATE()))) {
									items.add(item);
								} else {
									lastSplitterDate = item.getSERVICE_DATE();
									TimeLineItem splitter = new TimeLineItem(lastSplitterDate);
									items.add(splitter);
									items.add(item);
								}
							}
							// Replaces any items fetched earlier for this visit, such as another
							// category's, before the list is refreshed and the group expanded with
							// animation.
							getVisits().get(groupPosition).setItems(items);
							notifyDataSetChanged();
							elvVisits.expandGroup(groupPosition, true);
						} else {
							activity.dismissLoadingDialog();
							activity.showMessage(activity.getResources()
									.getString(R.string.no_data_to_show));
						}
					} catch (Exception e) {
						// Any exception while handling the response, including a null body, is
						// reported as a service problem rather than as no data.
						activity.showMessage(activity.getResources()
								.getString(R.string.service_problem));
					} finally {
						// The finally block dismisses the loading dialog on every path through
						// onResponse, whether data arrived, was empty or failed to process.
						activity.dismissLoadingDialog();
					}
				}

				@Override
				public void onFailure(Call<List<TimeLineItem>> call, Throwable t) {
					activity.dismissLoadingDialog();
					activity.showMessage(activity.getResources()
							.getString(R.string.service_problem));
				}
			});
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
