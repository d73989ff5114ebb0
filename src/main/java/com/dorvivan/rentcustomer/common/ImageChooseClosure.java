/*
 * When the join point proceeds, run opens the image-choose dialog for the activity and join point
 * held in state slots 0 and 1.
 */
package com.dorvivan.rentcustomer.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageChooseClosure extends AroundClosure {
    public ImageChooseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MyActivity.showImageChooseDialog((MyActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
