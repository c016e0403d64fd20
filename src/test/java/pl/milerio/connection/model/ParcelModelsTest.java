package pl.milerio.connection.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/** Models handed between screens go through Parcels.wrap, a real Parcel and Parcels.unwrap. */
@RunWith(RobolectricTestRunner.class)
public class ParcelModelsTest {

    private static Bundle throughParcel(Bundle in) {
        Parcel parcel = Parcel.obtain();
        try {
            in.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Bundle out = parcel.readBundle(ParcelModelsTest.class.getClassLoader());
            out.size();
            return out;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void exampleKeepsItsFields() {
        Example example = new Example();
        example.setQuestion("le chat");
        example.setAnswer("the cat");
        example.setCounter(3);
        Bundle bundle = new Bundle();
        bundle.putParcelable("example", Parcels.wrap(example));

        Example back = Parcels.unwrap(throughParcel(bundle).getParcelable("example"));

        assertEquals("le chat", back.getQuestion());
        assertEquals("the cat", back.getAnswer());
        assertEquals(3, back.getCounter());
    }
}
