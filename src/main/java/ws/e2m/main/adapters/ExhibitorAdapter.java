/*
 * Shows exhibitors as a sectioned list. DataExhibitor groups them into pairs of a section title
 * and its exhibitors, and every position-based method walks those pairs in order, treating the
 * list as the sections laid end to end. The constructor also fills the static
 * UtilClass.quicKScroll map from each title to the flat position of its first exhibitor.
 * getAmazingView binds one exhibitor row and loads its logo with the ImageLoader and options
 * passed in. The section methods translate between flat positions and section indexes for headers
 * and fast scrolling.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ExhibitorAdapter extends AmazingAdapter {

    ImageLoader imageLoader;
    DisplayImageOptions options;
    DataExhibitor dt;
    Activity context;

    /**
     * The section list is built once in the constructor, and quicKScroll is computed from it
     * there.
     */
    List<Pair<String, List<Exhibitor>>> all;

    public ExhibitorAdapter(Activity activty, ArrayList<Exhibitor> list, int tabType, ArrayList<LayoutChild> layoutChildList, ArrayList<LayoutChild> productList, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = activty;
        this.imageLoader = imageLoader;
        this.options = options;
        // Cleared first so titles from an earlier adapter do not linger in the shared map.
        UtilClass.quicKScroll.clear();
        dt = new DataExhibitor(list, tabType, layoutChildList);
        all = dt.getAllData();
        // map each section title to the list position of its first item
        int k = 0;
        // Each section starts where the earlier ones end: with section sizes 3, 2 and 4, the
        // titles map to 0, 3 and 5. A title used twice keeps only its later position.
        for (int i = 0; i < all.size(); i++) {
            if (i == 0) {
                UtilClass.quicKScroll.put(all.get(i).first, i);
            } else {
                List<Exhibitor> lp = all.get(i - 1).second;

                k = k + lp.size();
                UtilClass.quicKScroll.put(all.get(i).first, k);
            }
        }

        System.out.println("UtilClass.quicKScroll  adapter ==  " + UtilClass.quicKScroll.toString());
    }

    @Override
    public int getCount() {
        // The total row count is the sum of the section sizes; sizes 3, 2 and 4 give 9.
        int res = 0;
        for (int i = 0; i < all.size(); i++) {
            res += all.get(i).second.size();
        }
        return res;
    }

    @Override
    public Exhibitor getItem(int position) {

        // c is the flat position of the current section's first item. With sizes 3, 2 and 4,
        // position 4 skips section 0 (c becomes 3) and returns index 1 of section 1. A position
        // outside every section returns null.
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return all.get(i).second.get(position - c);
            }
            c += all.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {


        // Both branches hide the header view; when a header is due, its text and branding
        // background colour are still set first.
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            TextView lSectionTitle = ((TextView) view.findViewById(R.id.header));
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
            // The context must be a MainHome_Activity whose current event has branding.
            lSectionTitle.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }

    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.row_exhibitor_amazing, null);
            viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            viewholder.tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
            viewholder.imageView = (ImageView) convertView.findViewById(R.id.iv_exhibitorimage);
            viewholder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Exhibitor composer = getItem(position);

        viewholder.tv_company.setText(composer.exhibitorName);
        // The category and booth lines are hidden and cleared when blank, so recycled rows don't
        // show an earlier exhibitor's values.
        viewholder.tv_cat.setVisibility(View.GONE);
        if (!UtilClass.isNullOrBlank(composer.typeName)) {
            viewholder.tv_cat.setVisibility(View.VISIBLE);
            viewholder.tv_cat.setText(composer.typeName);
        } else
            viewholder.tv_cat.setText("");
        viewholder.tv_booth.setVisibility(View.GONE);
        if (!UtilClass.isNullOrBlank(composer.boothNo)) {
            viewholder.tv_booth.setVisibility(View.VISIBLE);
            viewholder.tv_booth.setText("Booth # " + composer.boothNo);
        } else
            viewholder.tv_booth.setText("");
        final ViewHolder holder = viewholder;

        final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
        if (!UtilClass.isNullOrBlank(composer.logo)) {
            // The spinner shows while the logo loads, then gives way to the image on success or
            // failure; progress is reported in percent.
            imageLoader.displayImage(composer.logo, viewholder.imageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    spinner.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);

                    holder.imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    spinner.setProgress(Math.round(100.0f * current / total));
                }

            });
        } else {
            // With no logo, any pending load for this recycled view is cancelled and the blank
            // drawable is shown instead.
            imageLoader.cancelDisplayTask(viewholder.imageView);
            spinner.setVisibility(View.GONE);
            viewholder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.blank);
        }


        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView) header;
        String lStr = "";
        // Position -1, or a position outside every section, leaves the header text unchanged;
        // otherwise the header gets the section title and is hidden.
        if (position > -1) {
            int secPosition = getSectionForPosition(position);
            if (secPosition > -1) {
                lStr = getSections()[secPosition];
                lSectionHeader.setText(lStr);
                lSectionHeader.setVisibility(View.GONE);
            }
        }


    }

    private class ViewHolder {
        TextView tv_company, tv_booth, tv_cat;

        ImageView imageView;
    }

    @Override
    public int getPositionForSection(int section) {
        // The section index is clamped into range first, so -1 gives the start of section 0 and a
        // too-large index the start of the last section. With no sections the loop does not run
        // and the result is 0.
        if (section < 0)
            section = 0;
        if (section >= all.size())
            section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (section == i) {
                return c;
            }
            c += all.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index of the section that contains position, or -1 when position is negative
        // or lies past the last row.
        int c = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= c && position < c + all.get(i).second.size()) {
                return i;
            }
            c += all.get(i).second.size();
        }

        return -1;
    }

    @Override
    public String[] getSections() {
        // Titles are in section order, so an array index equals the section index returned by
        // getSectionForPosition.
        String[] res = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            res[i] = all.get(i).first;
        }
        return res;
    }

}
