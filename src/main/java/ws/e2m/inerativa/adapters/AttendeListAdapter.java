package ws.e2m.inerativa.adapters;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.BookmarkNew_Task;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.parser.ParseBookmarkNew;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("NewApi")
public class AttendeListAdapter extends AmazingAdapter {
    private DataAttende dt = null;
    List<Pair<String, List<Attendee>>> all = null;
    UtilClass util = UtilClass.getInstance();
    private Fragment fg;
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    Animation animZoomout;
    boolean isbookmarkenable = false;
    String sortBy = "";
    String displayFormat = "";

    public AttendeListAdapter(Fragment fg,
                              ArrayList<Attendee> pList, boolean pisbookmarkenable,
                              String pSortBy, String pDisplayFormat) {
        this.fg = fg;
        mActivity = (MainHome_Activity) fg.getActivity();
        databaseHandler = DataBaseHandler.getInstance(mActivity);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) fg.getActivity()));
        this.isbookmarkenable = pisbookmarkenable;
        this.sortBy = pSortBy;
        this.displayFormat = pDisplayFormat;
        if (pList != null) {
            dt = new DataAttende(pList, pSortBy);
            all = dt.getAllData();
            util.quicKScroll.clear();
            int k = 0;
            for (int i = 0; i < all.size(); i++) {
                if (i == 0)
                    util.quicKScroll.put(all.get(i).first, i);
                else {
                    List<Attendee> lp = all.get(i - 1).second;

                    k = k + lp.size();
                    util.quicKScroll.put(all.get(i).first, k);
                }
            }
        }
    }

    @Override
    public int getCount() {
        int res = 0;
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
        }
        return res;
    }

    @Override
    public Attendee getItem(int position) {
        int c = 0;
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size())
                    return all.get(i).second.get(position - c);
                c += all.get(i).second.size();
            }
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
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            final TextView lSectionTitle = (TextView) view
                    .findViewById(R.id.header);
            lSectionTitle
                    .setText(getSections()[getSectionForPosition(position)]);
            lSectionTitle.setBackgroundColor(((MainHome_Activity) fg
                    .getActivity()).util.currentevents.Branding.getHeaderBar());
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(final int position, View convertView,
                               ViewGroup parent) {
        final View res;

        res = convertView;
        final Attendee composer = getItem(position);

        LayoutInflater inflater = fg.getActivity().getLayoutInflater();

        if (res == null) {

            convertView = inflater.inflate(R.layout.row_speaker_amazing, null);
        }

        RelativeLayout rl_speakerdetail_cont = (RelativeLayout) convertView
                .findViewById(R.id.rl_speakerdetail_cont);
        rl_speakerdetail_cont.setVisibility(View.GONE);
        RelativeLayout rl_attendeedetail_cont = (RelativeLayout) convertView
                .findViewById(R.id.rl_attendeedetail_cont);
        rl_attendeedetail_cont.setVisibility(View.VISIBLE);

        TextView lName = (TextView) convertView
                .findViewById(R.id.tv_attendee_name);
        lName.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding
                .getFont());

        final ImageView iv_bookmrk = (ImageView) convertView
                .findViewById(R.id.iv_bookmrk);
        animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270f);
        shape.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding
                .getIconback());

        TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
        txt_noimg.setBackground(shape);
        txt_noimg.setVisibility(View.GONE);

        String temp = "";
        if (displayFormat.equalsIgnoreCase("1")) {
            temp = composer.lastName + " " + composer.firstName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(
                    composer.lastName, composer.firstName));
        } else if (displayFormat.equalsIgnoreCase("2")) {
            temp = composer.firstName + " " + composer.lastName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(
                    composer.firstName, composer.lastName));
        }

        lName.setText(temp);

        TextView id_txtview2 = (TextView) convertView
                .findViewById(R.id.tv_attendee_desig);

        id_txtview2
                .setText(removeHTML(composer.designation).replace("&quot;", "\""));
        TextView id_txtview3 = (TextView) convertView
                .findViewById(R.id.tv_attendee_company);
        id_txtview3.setText(composer.company);

        final ImageView id_image1 = (ImageView) convertView
                .findViewById(R.id.iv_speakerimage);

        final ProgressBar spinner;
        spinner = (ProgressBar) convertView.findViewById(R.id.loading);

        final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
        imageLoader.clearMemoryCache();
        if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
            imageLoader.displayImage(composer.attendeeImage, id_image1,
                    options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            id_image1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            id_image1.setVisibility(View.GONE);
                            txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            id_image1.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {
                            spinner.setProgress(Math.round(100.0f * current
                                    / total));
                        }
                    });
            System.out.println("URL:" + composer.attendeeImage);
        } else {
            id_image1.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }
        try {
            ((MainHome_Activity) fg.getActivity()).databaseHandler.open();
            if (((MainHome_Activity) fg.getActivity()).databaseHandler
                    .getBookmarkByEntityIDInstanceID(
                            ((MainHome_Activity) fg.getActivity()).util.currentevents.eventID,
                            "5",
                            ((MainHome_Activity) fg.getActivity()).util.user.userID,
                            composer.attendeeID)) {
                iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                iv_bookmrk.setColorFilter(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding
                        .getIconback());
            } else {
                iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
            }
            ((MainHome_Activity) fg.getActivity()).databaseHandler.close();
        } catch (NullPointerException e) {
            iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }

        iv_bookmrk.setVisibility(View.GONE);
        if (isbookmarkenable)
            iv_bookmrk.setVisibility(View.VISIBLE);

        iv_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accessToken = null;
                if (mActivity.util.user != null
                        && mActivity.util.user.userID.trim().length() > 0)
                    accessToken = mActivity.pref
                            .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                    .name());

                if (mActivity.util.user == null)
                    return;

                if (UtilClass.isNetworkAvailable(mActivity)) {

                    if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
                            mActivity.util.currentevents.eventID,
                            "5",
                            mActivity.util.user.userID, composer.attendeeID)) {
                        iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                        iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler.deleteBookmark(mActivity.util.currentevents.eventID,
                                "5",
                                mActivity.util.user.userID, composer.attendeeID);

                        mActivity.getResources().getString(
                                R.string.bookmark_message_removed);
                    } else {

                        iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                        iv_bookmrk
                                .setColorFilter(((MainHome_Activity) fg
                                        .getActivity()).util.currentevents.Branding
                                        .getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler.insertBookmark(mActivity.util.currentevents.eventID,
                                "5",
                                composer.attendeeID, mActivity.util.user.userID);

                        mActivity.getResources().getString(R.string.bookmark_message_added);
                    }

                    new BookmarkNew_Task(mActivity, accessToken,
                            new CompleteTask() {

                                @Override
                                public void completeTask(Object obj) {
                                    if (obj instanceof ParseBookmarkNew) {
                                        ParseBookmarkNew parser = (ParseBookmarkNew) obj;
                                        if (!UtilClass
                                                .isNullOrBlank(parser.statusCode)) {
                                            int status = Integer.parseInt(parser.statusCode);
                                            if (status > 0) {
                                                try {
                                                    mActivity.databaseHandler.open();
                                                    if (status == 1) {
                                                        MyApplication.setGATracking(
                                                                mActivity,
                                                                "Attendee",
                                                                composer.attendeeName,
                                                                "Bookmark", null);
                                                    } else if (status == 2) {
                                                        MyApplication.setGATracking(
                                                                mActivity,
                                                                "Attendee",
                                                                composer.attendeeName,
                                                                "Remove Bookmark", null);
                                                    }
                                                } catch (android.database.SQLException e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (mActivity.databaseHandler != null) {
                                                        mActivity.databaseHandler.close();
                                                    }
                                                }

                                            } else if (parser.message != null
                                                    && parser.message.trim()
                                                    .length() > 0) {

                                            }
                                        } else if (parser.message != null
                                                && parser.message.trim()
                                                .length() > 0) {

                                        }
                                    }
                                }

                            }).execute(mActivity.util.currentevents.eventID,
                            mActivity.util.user.userID, composer.attendeeID,
                            "5");
                } else {
                    Toast.makeText(mActivity, R.string.nonet,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        if (position > -1) {
            final int secPosition = getSectionForPosition(position);

            if (secPosition > -1) {
                final TextView lSectionHeader = (TextView) header;
                lSectionHeader.setText(getSections()[secPosition]);

            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0)
            section = 0;
        int i = 0;
        if (all != null) {
            if (section >= all.size()) {
                section = all.size() - 1;
            }
            for (int j = 0; j < all.size(); j++) {
                if (section == j) {
                    return i;
                }
                i += all.get(j).second.size();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int c = 0;
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size())
                    return i;
                c += all.get(i).second.size();
            }
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        String[] res = null;
        if (all != null) {
            res = new String[all.size()];
            for (int i = 0; i < all.size(); i++)
                res[i] = all.get(i).first;
        }
        return res;
    }

    public static String removeHTML(String htmlString) {
        String simple = htmlString.replaceAll("\\<.*?\\>", "");
        simple = simple.replaceAll("\r", "<br/>");
        simple = simple.replaceAll("<([bip])>.*?</\u0001>", "");
        simple = simple.replaceAll("\n", " ");
        simple = simple.replaceAll("\"", "&quot;");
        simple = simple.replaceAll("<(.*?)\\>", " ");
        simple = simple.replaceAll("<(.*?)\\\n", " ");
        simple = simple.replaceFirst("^\\s*\\>", " ");
        simple = simple.replace("&nbsp;", " ");
        simple = simple.replace("&amp;", "&");
        return simple;
    }
}
