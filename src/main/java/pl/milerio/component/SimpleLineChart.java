package pl.milerio.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vocapp.fr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the activity history on the profile: the values are spread evenly across the
 * width, the lowest value (or 0, if lower) at the bottom and the highest at the top.
 */
public class SimpleLineChart extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Integer> values = new ArrayList<>();

    public SimpleLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(ContextCompat.getColor(context, R.color.chart_line));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ContextCompat.getColor(context, R.color.chart_line));
    }

    public void setValues(List<Integer> values) {
        this.values = new ArrayList<>(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.isEmpty()) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + radius;
        float top = getPaddingTop() + radius;
        float width = getWidth() - getPaddingRight() - radius - left;
        float height = getHeight() - getPaddingBottom() - radius - top;

        int min = 0;
        int max = 0;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // A flat history is drawn along the bottom.
        float range = max == min ? 1 : max - min;
        // A single value is drawn as a point at the left edge.
        float step = values.size() > 1 ? width / (values.size() - 1) : 0;

        path.reset();
        for (int i = 0; i < values.size(); i++) {
            float x = left + i * step;
            float y = top + height - (values.get(i) - min) / range * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, radius, pointPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
