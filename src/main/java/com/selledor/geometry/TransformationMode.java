package com.selledor.geometry;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TransformationMode {
    public static final int MIRROR = 1;
    public static final int ROTATE = 2;
    /**
     * One matrix for each copy that transform draws: one for a mirror, one for each angle step
     * when rotating.
     */
    private List<Matrix> mMatrices = new ArrayList<Matrix>();
    private int mType;

    private Point mVectorFrom; // first point of mirror vector (configuration)
    private Point mVectorTo;   // second point of mirror vector (configuration)
    private float mAngleStep; // rotation angle step
    private float mAngleBegin; // first rotation angle
    private float mAngleEnd; // upper bound of rotation angle
    private Point mCenter; // center of rotation (configuration)
    private RectF mHandleMove; // transformation handle for moving
    public static final int HANDLE_SIZE = 24; // handle size in pixel

    public Point getVectorFrom() {
        return mVectorFrom;
    }

    public Point getVectorTo() {
        return mVectorTo;
    }

    public float getAngleStep() {
        return mAngleStep;
    }

    public float getAngleBegin() {
        return mAngleBegin;
    }

    public float getAngleEnd() {
        return mAngleEnd;
    }

    public Point getCenter() {
        return mCenter;
    }

    public RectF getHandleMoveRect() {
        return mHandleMove;
    }

    /** Set transformaion mode to mirror.
     * @param from point of first mirror vector.
     * @param to point of second mirror vector.
     */
    public void setMirror(Point from, Point to) {
        mVectorFrom = from;
        mVectorTo = to;
        mType = MIRROR;
        mMatrices.clear();
        Matrix mx = new Matrix();
        // The vector must be exactly horizontal or vertical. Otherwise an identity matrix is added
        // and the move handle keeps its previous value.
        if (isMirrorHorizontal()) {
            mHandleMove = new RectF(from.x, from.y - HANDLE_SIZE, from.x + HANDLE_SIZE, from.y);
            mx.postScale(1, -1, getVectorTo().x/2, getVectorFrom().y);
        }
        else if (isMirrorVertical()) {
            mHandleMove = new RectF(from.x, from.y, from.x + HANDLE_SIZE, from.y + HANDLE_SIZE);
            mx.postScale(-1, 1, getVectorFrom().x, getVectorTo().y/2);
        }
        
        //TODO if want to be precise should compute intersection of vectors and use it as center

        mMatrices.add(mx);
    }

    /** Set transformaion mode to rotate.
     * @param center point of rotation.
     * @param angleBegin rotation begin angle in degree.
     * @param angleEnd rotation end angle in degree.
     * @param angleStep rotation step angle in degree.
     */
    public void setRotate(Point center, float angleBegin, float angleEnd, float angleStep) {
        mCenter = center;
        mAngleBegin = angleBegin;
        mAngleEnd = angleEnd;
        mAngleStep = angleStep;
        mType = ROTATE;
        // The move handle sits at the rotation centre, extending HANDLE_SIZE to the right and
        // down.
        mHandleMove = new RectF(center.x, center.y, center.x + HANDLE_SIZE, center.y + HANDLE_SIZE);

        mMatrices.clear();

        // angleEnd is excluded: 0, 360 and step 90 give four copies at 0, 90, 180 and 270. If
        // angleBegin >= angleEnd there are no matrices and transform returns an empty path.
        // angleStep must be positive for the loop to end.
        for (float angle = angleBegin; angle < angleEnd; angle += angleStep) {
            Matrix mx = new Matrix();
            mx.setRotate(angle, center.x, center.y);
            mMatrices.add(mx);
        }
    }

    /**
     * Keeps the stored angles and switches the mode to ROTATE.
     */
    public void setCenterPoint(Point point) {
        setRotate(point, mAngleBegin, mAngleEnd, mAngleStep);
    }

    public boolean isMirror() {
        return mType == MIRROR;
    }
    
    public boolean isMirrorHorizontal() {
        return isMirror() && mVectorFrom.y == mVectorTo.y;
    }
    
    public boolean isMirrorVertical() {
        return isMirror() && mVectorFrom.x == mVectorTo.x;
    }

    public boolean isRotate() {
        return mType == ROTATE;
    }

    /**
     * The result holds only transformed copies. The untransformed path appears only if a matrix is
     * the identity, such as a rotation by 0.
     */
    public Path transform(Path path) {
        Path res = new Path();
        Path tmp = new Path();

        int im;
        int sizeMatrix = mMatrices.size();
        for (im = 0; im < sizeMatrix; im++) {
            path.transform(mMatrices.get(im), tmp);
            res.addPath(tmp);
        }

        return res;
    }

    /**
     * Mirrors compare only orientation, rotations only their angles, using exact float equality.
     * Vector positions and centres are ignored.
     */
    public boolean isEqual(TransformationMode transfMode) {
        boolean res;

        if (transfMode.isMirror() && isMirror()) {
            res = (transfMode.isMirrorHorizontal() && isMirrorHorizontal()) ||
                  (transfMode.isMirrorVertical() && isMirrorVertical());
        }
        else if (transfMode.isRotate() && isRotate()) {
            res = transfMode.getAngleBegin() == getAngleBegin() &&
                  transfMode.getAngleEnd() == getAngleEnd() &&
                  transfMode.getAngleStep() == getAngleStep();
        }
        else {
            res = false;
        }
        return res;
    }

    /**
     * Compute transformation for screen mode
     * @param isPortrait true for portrait orientation.
     * @param width screen width.
     * @param height screen height.
     */
    public void setOrientation(boolean isPortrait, int width, int height) {
        // Swaps x and y and flips one axis in place, changing the Point objects the caller passed
        // in. With height 800 in portrait, (100, 50) becomes (750, 100). With width 480 otherwise,
        // it becomes (50, 380).
        if (isMirror()) {
            int x = mVectorFrom.y, y = mVectorFrom.x;
            mVectorFrom.x = isPortrait ? height - x : x;
            mVectorFrom.y = isPortrait ? y : width - y;

            x = mVectorTo.y;
            y = mVectorTo.x;
            mVectorTo.x = isPortrait ? height - x : x;
            mVectorTo.y = isPortrait ? y : width - y;

            setMirror(mVectorFrom, mVectorTo);
        } else {
            Point center = getCenter();
            int x = center.y;
            int y = center.x;
            center.x = isPortrait ? height - x : x;
            center.y = isPortrait ? y : width - y;
            setRotate(center, getAngleBegin(), getAngleEnd(), getAngleStep());
        }
    }

    /**
     * Changes only the mirror vectors, and setMirror switches the mode to MIRROR. Both vectors
     * must already be set.
     */
    public void swapXY() {
        int tmp = mVectorFrom.x;
        mVectorFrom.x = mVectorFrom.y;
        mVectorFrom.y = tmp;
        
        tmp = mVectorTo.x;
        mVectorTo.x = mVectorTo.y;
        mVectorTo.y = tmp;
        
        setMirror(mVectorFrom, mVectorTo);
    }
}
