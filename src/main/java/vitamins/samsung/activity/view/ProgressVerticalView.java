package vitamins.samsung.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Vertical bar with a signed position: positive mPos moves the marker above the view's vertical
 * centre, negative moves it below.
 */
public class ProgressVerticalView extends View
{
	private RectF mRect1;
	private RectF mRect2;
	private Bitmap mBmpBackgroud;
	private Bitmap mBmpForeground;
	private int mMax;
	private int mPos;
	private int mProgHeight;
	private boolean mIsDrawable;
	private Context context;

	// 코드에서 객체 생성시 호출
	public ProgressVerticalView(Context context)
	{
		super(context);
		mRect1 =new RectF();	//막대
		mRect2 =new RectF();	//배경
		mMax =1000;
		mPos =0;
		mProgHeight =0;
		mIsDrawable =false;
		this.context = context;
	}

	// .xml 에 설정에 따른 객체 생성시 호출
	// .xml에서 속성값을 가져오게 됨
	public ProgressVerticalView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mRect1 =new RectF();
		mRect2 =new RectF();
		mMax =1000;
		mPos =0;
		mProgHeight =0;
		mIsDrawable =false;
		this.context = context;
	}

	// .xml 설정에 따른 객체 생성시 호출
	// 위 Constructor의 경우 style의 속성을 따르게 된다.
	public ProgressVerticalView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mRect1 =new RectF();
		mRect2 =new RectF();
		mMax =1000;
		mPos =0;
		mProgHeight = 0;
		mIsDrawable =false;
		this.context = context;
	}

	public void setMax(int aMax)
	{
		// Zero or negative values are ignored, so onDraw never divides by zero.
		if (aMax > 0)
		{
			mMax =aMax;
			invalidate();
		}
	}

	public int getMax()
	{
		return mMax;
	}
	
	public void setDrawable(int foregroud, int backgroud)
	{
		// 배경그림, 막대그림 추가
		this.mBmpForeground = BitmapFactory.decodeResource(getResources(), foregroud);
		this.mBmpBackgroud = BitmapFactory.decodeResource(getResources(), backgroud);
		
		// 배경그림이 추가되었음을 표시
		mIsDrawable = true;
	}

	public void setPos(int aPos)
	{
		// Values outside -mMax..mMax are ignored and the old position is kept.
		if (aPos > mMax || aPos < -mMax)
			return;
		mPos =aPos;
		invalidate();
	}

	public int getPos()
	{
		return mPos;
	}

	protected void onDraw(Canvas canvas)
	{
		mRect1.right =getWidth() -getPaddingRight();
		mRect1.left =getPaddingLeft();
		// Bottom is pinned to mProgHeight. This rect only shows when no bitmaps are set.
		mRect1.bottom =mProgHeight;
		// Marker y = centre − (mProgHeight − top padding) * mPos / mMax. For example, view height
		// 640, mProgHeight 320, padding 0, mPos 500, mMax 1000 gives 320 − 160 = 160. Positive
		// values go up because y grows downward.
		mRect1.top =(getHeight() >>1) -(mProgHeight -getPaddingTop()) *mPos /mMax;

		mRect2.left = getPaddingLeft();
		mRect2.right = getWidth() - getPaddingRight();
		mRect2.bottom = getHeight() - getPaddingBottom();
		mRect2.top = getPaddingTop();
		
		if (getPos() >0)
		{
			Paint paintInLine =new Paint();
			// The bitmap is drawn 11 px in from the left padding and centred vertically on the
			// marker y.
			if (mIsDrawable)
				canvas.drawBitmap(mBmpForeground, mRect1.left + 11, mRect1.top - (mBmpForeground.getHeight() >>1), paintInLine);
			else
				canvas.drawRect(mRect1, paintInLine);
		}
		else
		{
			Paint paintInLine =new Paint();
			if (mIsDrawable)
				canvas.drawBitmap(mBmpForeground, mRect1.left +11, mRect1.top - (mBmpForeground.getHeight() >>1), paintInLine);
			else
				canvas.drawRect(mRect1, paintInLine);
		}
		
		// 배경그림이 있으면 canvas로 출력
		if (mIsDrawable)
			canvas.drawBitmap(mBmpBackgroud, null, mRect2, null);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// View의 Width정보를 담고 있는 WindowManager객체 받아오기
		WindowManager wm = (WindowManager) (this.context.getSystemService(Context.WINDOW_SERVICE));
		Display d = wm.getDefaultDisplay();
		d.getWidth();
		
		// Width, Height 정보 수정
		int Width = 100;
		// Default height is half the display height. For example, a 1280 px display gives Height
		// 640 and mProgHeight 320. mProgHeight is set after the spec adjusts Height, so it
		// follows the measured height.
		int Height = d.getHeight() >> 1;
		
		// Width정보를 저장한 변수를 이용하여 View의 Width를 설정
		switch (MeasureSpec.getMode(widthMeasureSpec))
		{
			case MeasureSpec.AT_MOST:
				Width =Math.min(MeasureSpec.getSize(widthMeasureSpec), Width);
				break;
			case MeasureSpec.EXACTLY:
				Width =MeasureSpec.getSize(widthMeasureSpec);
				break;
		}
		switch (MeasureSpec.getMode(heightMeasureSpec))
		{
			case MeasureSpec.AT_MOST:
				Height =Math.min(MeasureSpec.getSize(heightMeasureSpec), Height);
				break;
			case MeasureSpec.EXACTLY:
				Height =MeasureSpec.getSize(heightMeasureSpec);
				break;
		}
		// 막대의 길이는 전체 Progress Bar의 크기의 절반
		mProgHeight = Height >> 1;
		setMeasuredDimension(Width, Height);
	}
}
