// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview), a library no registry serves
// (the package's R.java in src/main/java is the app's own). Shows one page of a PDF file at a time
// through android.graphics.pdf.PdfRenderer: at zoom 1 the page fits the view; a drag scrolls a page
// taller than the view, a sideways fling turns the page when swiping is on.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

	/** What the next load() opens and how it shows it. */
	public class Configurator {

		private final File file;
		private int defaultPage = 1;
		private boolean swipe = true;
		private OnLoadCompleteListener onLoad;
		private OnPageChangeListener onPageChange;

		private Configurator(File file) {
			this.file = file;
		}

		/** The first page to show, from 1. */
		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		/** There is no minimap here. */
		public Configurator showMinimap(boolean show) {
			return this;
		}

		public Configurator enableSwipe(boolean enable) {
			swipe = enable;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener listener) {
			onLoad = listener;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			onPageChange = listener;
			return this;
		}

		public void load() {
			PDFView.this.load(this);
		}
	}

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;
	private Configurator config;
	private boolean loadPending;
	private int page;
	private int pageCount;
	private float pageWidth, pageHeight;
	private float zoom = 1f;
	private float scrollOffset;
	private Bitmap pageBitmap;
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestures;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return renderer != null;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollTo(scrollOffset + dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (config == null || !config.swipe || Math.abs(vx) < Math.abs(vy))
					return false;
				showPage(vx < 0 ? page + 1 : page - 1);
				return true;
			}
		});
	}

	/** The PDF file fileName in the folder path. */
	public Configurator fromAsset(String fileName, String path) {
		return new Configurator(new File(path, fileName));
	}

	private void load(Configurator configurator) {
		close();
		config = configurator;
		zoom = 1f;
		try {
			descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(descriptor);
			pageCount = renderer.getPageCount();
			page = Math.max(0, Math.min(pageCount - 1, configurator.defaultPage - 1));
		} catch (IOException | RuntimeException | LinkageError e) {
			close();
			final OnLoadCompleteListener listener = configurator.onLoad;
			if (listener != null) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.loadFailed();
					}
				});
			}
			return;
		}
		// The listeners read the view's size, so they wait until it has one.
		if (getWidth() > 0)
			post(finishLoad);
		else
			loadPending = true;
	}

	private final Runnable finishLoad = new Runnable() {
		@Override
		public void run() {
			if (renderer == null)
				return;
			Configurator loaded = config;
			showPage(page);
			if (loaded.onLoad != null)
				loaded.onLoad.loadComplete(pageCount);
		}
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && loadPending) {
			loadPending = false;
			post(finishLoad);
		} else {
			loadPages();
		}
	}

	/** The page's scale at zoom 1: the whole page fits the view. */
	private float fitScale() {
		if (pageWidth <= 0 || pageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0)
			return 0f;
		return Math.min(getWidth() / pageWidth, getHeight() / pageHeight);
	}

	/** The width of the page at zoom 1. */
	public float getOptimalPageWidth() {
		return pageWidth * fitScale();
	}

	/** Zooms the shown page; loadPages() renders it again at that zoom. */
	public void zoomTo(float zoom) {
		if (zoom > 0 && !Float.isInfinite(zoom))
			this.zoom = zoom;
		scrollTo(scrollOffset);
		invalidate();
	}

	/** Renders the shown page at the view's size and the zoom. */
	public void loadPages() {
		if (renderer == null || getWidth() <= 0)
			return;
		PdfRenderer.Page current = renderer.openPage(page);
		pageWidth = current.getWidth();
		pageHeight = current.getHeight();
		float scale = fitScale() * zoom;
		int width = Math.max(1, Math.min(4096, Math.round(pageWidth * scale)));
		int height = Math.max(1, Math.min(4096, Math.round(pageHeight * scale)));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		current.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		current.close();
		pageBitmap = bitmap;
		invalidate();
	}

	private void showPage(int index) {
		if (renderer == null || index < 0 || index >= pageCount)
			return;
		page = index;
		scrollOffset = 0;
		PdfRenderer.Page current = renderer.openPage(page);
		pageWidth = current.getWidth();
		pageHeight = current.getHeight();
		current.close();
		loadPages();
		if (config.onPageChange != null)
			config.onPageChange.onPageChanged(page + 1, pageCount);
	}

	private void scrollTo(float offset) {
		float overflow = pageHeight * fitScale() * zoom - getHeight();
		scrollOffset = Math.max(0, Math.min(Math.max(0, overflow), offset));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageBitmap == null)
			return;
		float width = pageWidth * fitScale() * zoom, height = pageHeight * fitScale() * zoom;
		drawMatrix.setScale(width / pageBitmap.getWidth(), height / pageBitmap.getHeight());
		drawMatrix.postTranslate((getWidth() - width) / 2, height < getHeight() ? (getHeight() - height) / 2 : -scrollOffset);
		canvas.drawBitmap(pageBitmap, drawMatrix, null);
	}

	@Override
	protected void onDetachedFromWindow() {
		close();
		super.onDetachedFromWindow();
	}

	private void close() {
		loadPending = false;
		if (renderer != null)
			renderer.close();
		renderer = null;
		if (descriptor != null) {
			try {
				descriptor.close();
			} catch (IOException e) {
				// closed or not, it is no longer used
			}
		}
		descriptor = null;
		pageBitmap = null;
		pageCount = 0;
	}
}
