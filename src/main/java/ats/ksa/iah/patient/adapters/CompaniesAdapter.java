/*
 * Feeds a list of companies to an AdapterView, one row per company, showing the company name in
 * the language stored in Settings. getView reuses a recycled row when one is passed in and finds
 * the name view through a holder kept in that row's tag; it inflates row_account only when no row
 * is given.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ats.ksa.iah.core.preferences.Settings;
import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.entity.patient.Company;
import ats.ksa.iah.patient.views.TextViewCustom;

import java.util.List;

public class CompaniesAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<Company> companies;

    public CompaniesAdapter(Context context, List<Company> companies) {
        this.context = context;
        // The list is kept as given rather than copied, so changes made to it by the caller show
        // up when the view next asks for rows.
        this.companies = companies;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Company getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot, not the company, if the list
        // is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Company account = companies.get(position);

        final AccountRowHolder holder;
        if (convertView == null) {
            holder = new AccountRowHolder();

            convertView = inflater.inflate(R.layout.row_account, null);
            holder.v = convertView;

            holder.tvName = (TextViewCustom) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);

        } else {
            holder = (AccountRowHolder) convertView.getTag();
        }

        // The language is read from Settings on every bind, so a language change shows on the next
        // redraw.
        holder.tvName.setText(account.getNameByLang(Settings.getInstance(context).getLanguage()));

        return convertView;
    }

    /**
     * The holder caches the name view so that recycled rows skip findViewById.
     */
    public class AccountRowHolder {
        View v;
        TextViewCustom tvName;
    }
}
