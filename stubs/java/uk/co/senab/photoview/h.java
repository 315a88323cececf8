// Stand-in for PhotoView's PhotoViewAttacher.OnViewTapListener (obfuscated): f() = a single tap on the view.
package uk.co.senab.photoview;

public interface h {
	void f();
}
