/*
 * Shows a host activity's user images in a swipeable full-screen pager, with a row of dots marking
 * the current image. onCreate builds image display options and sets up the shared image loader.
 * onCreateView hides the host's banner and header, opens the pager at the index passed in the
 * arguments, and links page changes to the dots. onResume and onPause hide and then restore the
 * host's banner, header and footer, and switch the orientation between free and portrait. onDetach
 * clears the child fragment manager through reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.CustomisePagerAdapterUsers;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CustomViewPager;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

public class UsersProfileImageViewFragment extends Fragment {
    public ProfileImage profileImage;
    ImageLoader imageLoader;
    private UtilClass utils = UtilClass.getInstance();
    private CustomViewPager customViewPager;
    private LinearLayout linearLayout;
    private RelativeLayout include_banner;
    private RelativeLayout include_header;
    /**
     * Index of the image shown first, read from the "currentIndex" argument; its dot starts
     * highlighted and is cleared again on each page selection.
     */
    private int currentIndex = 0;
    DisplayImageOptions options;
    static int orientation=0;
    private CustomisePagerAdapterUsers previewPagerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty or failing URIs show the noimage drawable. Images are cached in memory and on
        // disk, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and faded in
        // over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageLoader = ImageLoader.getInstance();
        // The cast ties this fragment to a MainHome_Activity host.
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) getActivity())));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.users_image_preview, container, false);
        linearLayout = view.findViewById(R.id.countlinear);
        // These views are looked up in the activity's layout, not the fragment's, so hiding them
        // hides the host's own chrome.
        include_banner = getActivity().findViewById(R.id.include_banner);
        include_banner.setVisibility(View.GONE);
        include_header = getActivity().findViewById(R.id.include_header);
        include_header.setVisibility(View.GONE);

        customViewPager = view.findViewById(R.id.view_pager);
        customViewPager.setPageMargin(5);

        // The fragment must be created with arguments holding "currentIndex"; without any
        // arguments, getArguments() returns null and this line throws.
        currentIndex = getArguments().getInt("currentIndex");
        // Dots are only built when there is more than one image.
        if (UtilClass.userImages.size() > 1)
            generateIndicators(UtilClass.userImages.size());
        previewPagerAdapter = new CustomisePagerAdapterUsers(getActivity());
        customViewPager.setAdapter(previewPagerAdapter);

        customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        customViewPager.setCurrentItem(currentIndex, true);
        // Keeps one page on each side of the current one alive.
        customViewPager.setOffscreenPageLimit(1);
        previewPagerAdapter.notifyDataSetChanged();

        customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, so the first selection also clears dot 0 along with the starting dot.
            int oldPosition = 0;

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Example: opened at index 2, a swipe to 3 clears dots 2 and 0, highlights dot 3 and
            // stores 3. A swipe to 4 then clears dots 2 and 3 and highlights 4.
            public void onPageSelected(int position) {
                ((ImageView) linearLayout.getChildAt(currentIndex)).setBackgroundResource(R.drawable.non_selected);
                ((ImageView) linearLayout.getChildAt(oldPosition))
                        .setBackgroundResource(R.drawable.non_selected);
                oldPosition = position;
                ((ImageView) linearLayout.getChildAt(position))
                        .setBackgroundResource(R.drawable.selected);
            }
        });

        return view;
    }

    private void generateIndicators(int range) {
        for (int i = 0; i < range; i++) {
            ImageView imgView = new ImageView(getActivity());

            imgView.setBackgroundResource(R.drawable.non_selected);

            // Sizes and margins are raw pixels, not dp: 15x15 dots with 10 px on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.setMarginStart(10);
            layoutParams.setMarginEnd(10);
            imgView.setLayoutParams(layoutParams);
            linearLayout.addView(imgView);
        }
        // getChildAt returns null for an index past the last dot, so the check skips highlighting
        // when currentIndex is out of range.
        ImageView imageView = (ImageView) linearLayout.getChildAt(currentIndex);
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.selected);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        include_banner.setVisibility(View.GONE);
        include_header.setVisibility(View.GONE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
        // Lets the gallery rotate with the device; onPause puts portrait back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume hid, so the host's chrome comes back when the gallery leaves the
        // foreground.
        include_banner.setVisibility(View.VISIBLE);
        include_header.setVisibility(View.VISIBLE);
        ((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
            /**
             * Called for each attached page as the pager scrolls, so a zoomed image snaps back to
             * normal size once it starts moving. Every page must contain iv_zoom_image.
             */
            public void transformPage(View view, float position) {
                PH_PhotoGalleryTouchImageView iv_zoom_image =view.findViewById(R.id.iv_zoom_image);
                if (iv_zoom_image.isZoomed()) {
                    iv_zoom_image.resetZoom();
                }

        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager so it is not reused after detach
        try {
            // The private field is found by name; if it is absent or cannot be set, the exception
            // is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
