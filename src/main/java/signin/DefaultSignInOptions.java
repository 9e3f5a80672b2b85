/*
 * An option object with no settings, exposed as one shared DEFAULT instance.
 */
package signin;

import api.ApiOptions;

import com.bumptech.glide.e_2;

import java.util.Arrays;

public final class DefaultSignInOptions
    implements ApiOptions
{

    public static final DefaultSignInOptions DEFAULT = new DefaultSignInOptions();

    public DefaultSignInOptions()
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof DefaultSignInOptions))
        {
            return false;
        }
        // Every pair of instances goes through the same fixed chain of null comparisons, so the
        // result never depends on either object's state.
        return e_2.r(null, null) && e_2.r(null, null) && e_2.r(null, null) && e_2.r(null, null) && e_2.r(null, null);
    }

    @Override
    public final int hashCode()
    {
        // The array holds the same fixed values on every call, so all instances return one
        // constant hash.
        Object aobj[] = new Object[9];
        aobj[0] = Boolean.valueOf(false);
        aobj[1] = Boolean.valueOf(false);
        aobj[2] = null;
        aobj[3] = Boolean.valueOf(false);
        aobj[4] = Boolean.valueOf(false);
        aobj[5] = null;
        aobj[6] = null;
        aobj[7] = null;
        aobj[8] = null;
        return Arrays.hashCode(aobj);
    }
}
