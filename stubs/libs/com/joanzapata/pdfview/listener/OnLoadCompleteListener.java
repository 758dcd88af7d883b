// Stand-in for android-pdfview's OnLoadCompleteListener (com.joanzapata.pdfview.listener), a
// library no registry serves: told when a PDF has loaded, with its page count, or failed to.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

	void loadComplete(int nbPages);

	void loadFailed();
}
