/*
 * Spins a highlight around eight PanelItemView cells, layout items 1 to 9 without 5, in the ring
 * order 4, 1, 2, 3, 6, 9, 8, 7. start() runs a background thread that sleeps for
 * getInterruptTime() and then posts one tick to the UI thread, which moves focus from
 * items[cursor] to the next slot. Ticks speed up after the first lap. requestStop() records a
 * target slot and slows the ticks again, and the tick that reaches the target at 90 ms ends the
 * run and calls the PanelStopListener.
 */
package com.tencent.tvmanager.base.view.luckymonkeypanel;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tvmanager.R;

import unnamed.FocusableItem;

public class LuckyMonkeyPanelView extends FrameLayout {

  private final static int PANEL_TYPE = 1;
  /**
   * Only PANEL_TYPE gives the speed-up and slow-down timing; any other mode runs at a fixed 40 ms
   * and stops on the first tick after requestStop().
   */
  private int mode = PANEL_TYPE;

  private PanelItemView firstItem;  //第1个元素
  private PanelItemView secondItem; //第2个元素
  private PanelItemView thirdItem;  //第3个元素
  private PanelItemView fourthItem; //第4个元素
  private PanelItemView sixthItem;  //第6个元素
  private PanelItemView seventhItem;//第7个元素
  private PanelItemView eighthItem; //第8个元素
  private PanelItemView ninthItem;  //第9个元素


  public LuckyMonkeyPanelView(@NonNull Context context) {
    this(context, null);
  }

  public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout must be inflated into this view before bindItems(), since findViewById only
    // searches the inflated children.
    inflate(context, R.layout.view_lucky_mokey_panel, this);
    bindItems();
  }


  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    //请求停止滚动线程
    requestStop(0);
    // Clearing running ends the loop at its next check, and makes any tick already posted return
    // early.
    running = false;
    super.onDetachedFromWindow();
  }

  //绑定View
  private void bindItems() {
    firstItem = (PanelItemView) findViewById(R.id.item1);
    secondItem = (PanelItemView) findViewById(R.id.item2);
    thirdItem = (PanelItemView) findViewById(R.id.item3);
    fourthItem = (PanelItemView) findViewById(R.id.item4);
    sixthItem = (PanelItemView) findViewById(R.id.item6);
    seventhItem = (PanelItemView) findViewById(R.id.item7);
    eighthItem = (PanelItemView) findViewById(R.id.item8);
    ninthItem = (PanelItemView) findViewById(R.id.item9);
    // The items array comes from its field initializer, which runs after super() and before this
    // constructor body, so it already exists here; the index order sets the path the highlight
    // takes, so cursor 0 is item 4 and cursor 7 is item 7.
    items[0] = fourthItem;
    items[1] = firstItem;
    items[2] = secondItem;
    items[3] = thirdItem;
    items[4] = sixthItem;
    items[5] = ninthItem;
    items[6] = eighthItem;
    items[7] = seventhItem;
  }


  //样式坐标列表 1-9 缺5
  private FocusableItem items[] = new FocusableItem[8];

  private PanelStopListener scrollListener;

  //当前遍历索引
  private int cursor = 0;
  //遍历计数
  private int tickCount = 0;
  //指定停止位置
  private int stopPosition = 0;

  private boolean ready = false;


  //是否正在执行
  private volatile boolean running = false;
  //当前滚动线程的编号
  private volatile int generation = 0;
  //请求停止
  private boolean stopRequested = false;

  //中断间隔
  private int interval = 90;


  /**
   * Called once per tick on the background thread. Example: interval starts at 90 and tickCount at
   * 0; from tick 8 (one lap of 8 items) each call subtracts 10, reaching the 40 ms floor at tick
   * 12. After requestStop() each call adds 10 instead, so from 40 it takes five ticks to get back
   * to the 90 ms cap.
   */
  private long getInterruptTime() {
    if (mode == PANEL_TYPE) {
      tickCount++;
      if (stopRequested) {
        interval += 10;
        if (interval > 90)
          interval = 90;
      } else {
        if (tickCount / items.length > 0)
          interval -= 10;

        if (interval < 40)
          interval = 40;
      }
    } else {
      interval = 40;
    }
    return interval;
  }


  public boolean isRunning() {
    return  running;
  }


  //设置滚动结束回调
  public void setScrollListener(PanelStopListener listener) {
    this.scrollListener = listener;
  }


  //启动滚动线程
  public void start() {
    if (running)
      return;

    running = true;
    stopRequested = false;
    interval = 90;
    tickCount = 0;
    // Each start() takes a new generation; a loop or a queued tick whose gen no longer matches
    // quits, so only one loop drives the cursor.
    final int gen = ++generation;

    new Thread(new Runnable() {
      @Override
      public void run() {
        while (running && gen == generation) {
          try {
            Thread.sleep(getInterruptTime());
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          post(new Runnable() {
            @Override
            public void run() {
              // A tick the thread posted just before the stop was handled must not move on.
              if (!running || gen != generation) {
                return;
              }
              // The cursor wraps from 7 back to 0, so the highlight keeps circling until the stop
              // condition holds.
              int last = cursor;
              cursor++;
              if (cursor >= items.length) {
                cursor = 0;
              }
              if (items != null && items[last] != null && items[cursor] != null) {
                items[last].setFocus(false);
                items[cursor].setFocus(true);
              }
              if (mode == PANEL_TYPE) {
                //当正在减速 且中断时间已经达到90 并且指定位置和现在位置相同后停止
                if (stopRequested && interval >= 90 && stopPosition == cursor) {
                  running = false;
                  if (scrollListener != null) {
                    scrollListener.onScrollOver();
                  }
                }
              } else {
                if (stopRequested) {
                  running = false;
                  if (scrollListener != null) {
                    scrollListener.onScrollOver();
                  }
                }
              }
            }
          });
        }
      }
    }).start();
  }


  //停止
  public void requestStop(int position) {
    // This does not stop at once: the run still slows to 90 ms and then continues until the cursor
    // equals position, which is an index into items (0 to 7), not an item number.
    stopPosition = position;
    stopRequested = true;
  }


  //停止监听
  public interface PanelStopListener {

    void onScrollOver();
  }


}
