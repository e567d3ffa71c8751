/*
 * Gesture listener whose callbacks do nothing. Each boolean callback returns false, and
 * onLongPress and onShowPress have empty bodies, so a GestureDetector using it reports no event as
 * handled.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureHandler implements GestureDetector.OnGestureListener {

    public final int mode;

    public GestureHandler( int mode ) {
        this.mode = mode;
    }

    @Override
    public boolean onDown( MotionEvent e ) {
        // Returning false from onDown means the detector's onTouchEvent returns false for the
        // start of a gesture.
        return false;
    }

    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
        return false;
    }

    @Override
    public void onLongPress( MotionEvent e ) {

    }

    @Override
    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
        return false;
    }

    @Override
    public void onShowPress( MotionEvent e ) {

    }

    @Override
    public boolean onSingleTapUp( MotionEvent e ) {
        return false;
    }
}
