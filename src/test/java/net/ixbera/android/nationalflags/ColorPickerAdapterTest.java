/*
 * Checks under Robolectric that ColorPickerAdapter offers six swatches. Each swatch is built as a
 * 48 by 48 ImageView whose background is the colour at its position and whose id is that position.
 * A recycled view is handed back as the same object, with only its colour changed.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.ixbera.android.nationalflags.colorPicker.ColorPickerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerAdapterTest {
	@Test
	public void givesOneSquareSwatchAColour() {
		ColorPickerAdapter adapter = new ColorPickerAdapter(RuntimeEnvironment.getApplication());
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		assertEquals(6, adapter.getCount());
		// A null old view makes the adapter create a swatch; position 2 must come out red with id
		// 2.
		ImageView swatch = (ImageView) adapter.getView(2, null, grid);
		assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());
		assertEquals(48, swatch.getLayoutParams().width);
		assertEquals(48, swatch.getLayoutParams().height);
		assertEquals(2, swatch.getId());
		// A recycled swatch takes the new colour.
		assertEquals(swatch, adapter.getView(4, swatch, grid));
		assertEquals(Color.BLUE, ((ColorDrawable) swatch.getBackground()).getColor());
	}
}
