/*
 * Holds a value c and returns it from a, whatever b_2 keyframe is passed; subclasses may override
 * a. b passes its seven frame and progress arguments through the single b_2 instance a and gives
 * the result to a.
 */
package com.airbnb.lottie.y;

import com.airbnb.lottie.s.c.a_2;

public class c_2<T> {
    private final b_2<T> a = new b_2<>();

    protected T c = null;
    private a_2<?, ?> b;

    public c_2(T value) {
        this.c = value;
    }

    public T a(b_2<T> keyframe) {
        return c;
    }

    public final T b(
        float startFrame,
        float endFrame,
        T startValue,
        T endValue,
        float linearKeyframeProgress,
        float keyframeProgress,
        float interpolatedKeyframeProgress) {
        // a.a is called on the same b_2 object for every call, and its result goes straight to the
        // overridable a.
        return a(
            a.a(
                startFrame,
                endFrame,
                startValue,
                endValue,
                linearKeyframeProgress,
                keyframeProgress,
                interpolatedKeyframeProgress
            )
        );
    }

    public final void c(a_2<?, ?> animation) {
        this.b = animation;
    }
}
