/*
 * Computes points on a cubic Bezier curve for Android property animations. The animator passes a
 * fraction and the start and end PointF values to evaluate, which hands them to calculatePoint
 * along with the two control points fixed at construction. Each call returns a new PointF.
 */
package com.nd.android.weiboui.widget.weibo;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.nd.sdp.imapp.fix.Hack;

//属性动画使用的三次贝塞尔曲线估值器
public class BezierEvaluator implements TypeEvaluator {

    /**
     * Held by reference from the constructor and read on every calculatePoint call.
     */
    private PointF controlPoint1;
    private PointF controlPoint2;
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be PointF, otherwise the cast throws ClassCastException.
        return calculatePoint(fraction, (PointF)startValue, (PointF)endValue);
    }

    /**
     * 三次方贝塞尔曲线
     * @param controlPoint1
     * @param controlPoint2
     */
    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PointF calculatePoint(float t, PointF startValue, PointF endValue) {
        // t是0到1之间的一个小数
        float oneMinusT = 1 - t;
        PointF pointF = new PointF();

        // Bernstein form: t = 0.5 gives weights 0.125, 0.375, 0.375 and 0.125, so x values 0, 0,
        // 100 and 100 give 0 + 0 + 37.5 + 12.5 = 50.
        pointF.x = oneMinusT*oneMinusT*oneMinusT*(startValue.x)
                + 3*oneMinusT*oneMinusT*t*(controlPoint1.x)
                + 3*oneMinusT*t*t*(controlPoint2.x)
                + t*t*t*(endValue.x);

        pointF.y = oneMinusT*oneMinusT*oneMinusT*(startValue.y)
                + 3*oneMinusT*oneMinusT*t*(controlPoint1.y)
                + 3*oneMinusT*t*t*(controlPoint2.y)
                + t*t*t*(endValue.y);
        return pointF;
    }
}
