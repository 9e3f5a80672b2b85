/*
 * Keeps a drawing surface as a grid of 256-pixel tiles, each tile holding canvas slots keyed by
 * version. mTiles is indexed from the grid's first row and column, mTop and mLeft: resize grows
 * the grid down and right, and extend grows it up and left. Drawing calls reach tiles through
 * forEachTileIn and forEachTile under mLock and clear mReady; clear sets it again. getTileContent
 * resolves a tile's canvas for the grid's current version, and shiftVersion moves that version
 * over all tiles. loadRegion composes the tiles of a rect in parallel, records the loaded area,
 * and queues or notifies RendererHolders through drainListeners.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.actions.DrawBitmapAction;
import app.di.note.ActionConsumer;
import app.doodle.stroke.MembershipFunction;
import app.journal.util.ArrayToStreamMapper;
import app.journal.util.JournalLog;
import app.tasks.DelayedAction;

import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.RestrictZone;
import com.motorola.journal.note.SegmentHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Grid for canvas tiles.
 */
public final class TileGrid implements SegmentHost, RenderTarget {

    /**
     * Starting value for both version and tileVersions.
     */
    public static final int DEFAULT_VERSION = 0;

    private static final int DEFAULT_TILE_SIZE = 256; // tile size in pixels

    static {
        // debug paints, configured but not used
        new Paint(0);
        Paint debugLine = new Paint(0);
        Paint debugText = new Paint(0);
        debugLine.setColor(0x80000000);
        debugLine.setStrokeWidth(3f);
        debugLine.setStyle(Paint.Style.STROKE);
        debugText.setColor(0x80000000);
        debugText.setTextSize(20f);
    }

    /**
     * The constructor sets this to null, so the bitmap step in resize does not run for grids it
     * builds.
     */
    public final Bitmap sourceBitmap;
    public final int layers;
    /**
     * Guards mTiles, mRows, mColumns and tile iteration. resize and extend also synchronize on the
     * grid itself.
     */
    public final Object mLock = new Object();
    /**
     * Set while one loadRegion call is composing; callers that find it set queue their holder
     * instead.
     */
    public final AtomicBoolean mLoading = new AtomicBoolean(false);
    public final RectF mPendingRect = new RectF();
    /**
     * Union of every region composed so far, read and written under mRectLock.
     */
    public final RectF mLoadedRect = new RectF();
    public final Object mRectLock = new Object();
    /**
     * Holders waiting for a load. The list is synchronized because holders are added by callers
     * while a finishing load copies the list and removes from it.
     */
    public final List<RendererHolder> mPendingListeners = Collections.synchronizedList(
            new ArrayList<>());
    public RendererFactory callback;
    public int viewWidth;
    public int viewHeight;
    public final int mTileSize;
    public final int tileSize = DEFAULT_TILE_SIZE;
    /**
     * The version getTileContent looks up in each tile; shiftVersion sets it.
     */
    public int version = 0;
    public int tileVersions = 0;
    /**
     * getTileContent sets this and shiftVersion clears it; it picks the base that shiftVersion
     * counts from.
     */
    public boolean isVersionPending = false;
    /**
     * mTiles[r][c] is the tile at page row mTop + r and page column mLeft + c.
     */
    public Tile[][] mTiles;
    public int mRows;
    public int mColumns;
    /** The first row and column: below 0 once an unlimited canvas's ink reaches above or left of the origin (extend). */
    public int mTop;
    public int mLeft;
    /**
     * True when nothing has been drawn since construction or the last clear; each drawing method
     * sets it false.
     */
    public boolean mReady = true;
    public Stream<Tile> mCanvases;

    public TileGrid(final int viewWidth,
            final int viewHeight, final int layers) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.mTileSize = DEFAULT_TILE_SIZE;
        this.layers = layers;
        this.sourceBitmap = null;

        version = DEFAULT_VERSION;
        tileVersions = DEFAULT_VERSION;

        //noinspection ResultOfMethodCallIgnored
        resize(viewWidth, viewHeight);
        mReady = true;
    }

    // The names the doodle layer reads the grid's state by.
    public final int getColumns() {
        return mColumns;
    }

    public final int getRows() {
        return mRows;
    }

    public final boolean getVersionPending() {
        return isVersionPending;
    }

    public final void setVersionPending(boolean pending) {
        isVersionPending = pending;
    }

    public final int getTileVersionCount() {
        return tileVersions;
    }

    public final void setTileVersionCount(int count) {
        tileVersions = count;
    }

    public static void drainListeners(RendererHolder holder) {
        if (holder != null) {
            JournalLog.d("w0", "load all complete!");
            TileGrid owner = holder.owner;
            // The list is copied first, and only the copied holders are removed afterwards, so a
            // holder added during notification stays queued. A null holder does nothing.
            List<RendererHolder> notified = new ArrayList<>(owner.mPendingListeners);
            notified.forEach(new ActionConsumer(1, owner));
            owner.mPendingListeners.removeAll(notified);
        }
    }

    @Override
    public final void updateSegment(final Recyclable unused, final boolean reset) {
        // Steps the grid version by -1, passing reset on to each tile; see shiftVersion.
        shiftVersion(-1, reset);
    }

    @Override
    public final void clear(final Renderer renderer) {
        // The action runs at once on this thread; mReady is then set so that isBlank reports true.
        new DelayedAction(this, 12, renderer).run();
        mReady = true;
    }

    @Override
    public final void removeSegment(final Recyclable segment) {
        shiftVersion(1, true);
    }

    @Override
    public final void drawRestricted(final float left, final float top, final float right,
            final float bottom, final RectF bounds, final RestrictZone zone, final Renderer renderer) {
        new RenderTask2(this, left, top, right, renderer, bottom, zone, bounds).run();
        mReady = false;
    }

    @Override
    public final void drawBitmap(final Bitmap bitmap, final Paint paint, final Rect src,
            final RectF dst) {
        new DrawBitmapAction(this, dst, bitmap, src, paint,
                1).run();
        mReady = false;
    }

    public final void reset() {
        synchronized (mLock) {
            // Looks up the first tile's canvas for the current version, which also sets
            // isVersionPending. This needs a grid with at least one tile.
            getTileContent(this.mTiles[0][0]);
        }
    }

    public final void forEachInRect(final float left, final float top,
            final float right, final float bottom, final Consumer<Tile> tileOperator) {
        // Coordinates are page pixels; each tile reached goes to tileOperator wrapped in an
        // OwnerDrawConsumer.
        forEachTileIn(left, top, right, bottom,
                new OwnerDrawConsumer(this, tileOperator, 0));
    }

    public final void clipPath(final Path path, final RectF bounds, final RectF clip,
            final RestrictZone zone, final BaseRenderer baseRenderer, final MembershipFunction function) {
        forEachInRect(bounds.left, bounds.top, bounds.right, bounds.bottom,
                new PathDrawConsumer(path, clip,
                        baseRenderer, function, zone));
        mReady = false;
    }

    @Override
    public final boolean isBlank() {
        synchronized (mLock) {
            // A grid that has no tiles yet counts as blank.
            return (mTiles == null) || mReady;
        }
    }

    /** True when no tiles exist. */
    @Override
    public final boolean isEmpty() {
        synchronized (mLock) {
            return mTiles == null;
        }
    }

    /** True when something was drawn since the last clear. */
    @Override
    public final boolean hasChanges() {
        return !mReady;
    }

    public final void drawTiles(final Canvas canvas, final RectF viewport) {
        Rect bounds = new Rect(0, 0, mTileSize, mTileSize);
        Rect canvasBounds = new Rect(0, 0, mTileSize, mTileSize);
        canvas.save();
        // After the translate, page point (viewport.left, viewport.top) lands at the canvas
        // origin; for example, page x 300 is drawn at canvas x 0 when viewport.left is 300.
        canvas.translate(-viewport.left, -viewport.top);
        canvas.clipRect(mLeft * mTileSize, mTop * mTileSize, viewWidth, viewHeight);

        forEachTileIn(viewport.left, viewport.top, viewport.right, viewport.bottom,
                new TileDrawer(this, canvasBounds, canvas, bounds));

        canvas.restore();
    }

    public final synchronized boolean resize(final int width,
            final int height) {
        // The grid never shrinks: a request smaller than the current view size keeps the current
        // size, so a width of 800 against 1000 stays 1000.
        final int newWidth = Math.max(width, viewWidth);
        final int newHeight = Math.max(height, viewHeight);

        synchronized (mLock) {
            final Tile[][] oldTiles = mTiles;
            // skip resize when current tiles could cover the new size
            if ((oldTiles != null) && (((mLeft + mColumns) * mTileSize) >= newWidth)
                    && (((mTop + mRows) * mTileSize) >= newHeight)) {
                // The view size still takes the requested values, and false tells the caller that
                // no tiles were added.
                viewWidth = width;
                viewHeight = height;
                return false;
            }

            Paint defaultPaint = new Paint();
            // The row count is the ceiling of newHeight over the tile size, measured from row
            // mTop, and never less than mRows. Example: newHeight 700 and mTop -1 give 3 - (-1) =
            // 4 rows, covering page rows -1 to 2.
            final int newRows = Math.max(mRows,
                    newHeight / mTileSize + (newHeight % mTileSize == 0 ? 0 : 1) - mTop);
            final int newColumns = Math.max(mColumns,
                    newWidth / mTileSize + (newWidth % mTileSize == 0 ? 0 : 1) - mLeft);
            final Tile[][] newTiles = new Tile[newRows][newColumns];

            for (int rowIdx = 0; rowIdx < newRows; ++rowIdx) {
                for (int colIdx = 0; colIdx < newColumns; ++colIdx) {
                    // Old tiles keep their array index; only positions past the old bounds get new
                    // tiles, labeled with their page row and column.
                    if ((oldTiles == null) || (rowIdx >= mRows) || (colIdx >= mColumns)) {
                        newTiles[rowIdx][colIdx] = new Tile(rowIdx + mTop, colIdx + mLeft, layers,
                                mTileSize);

                        // draw the source bitmap into newly created tiles
                        if (sourceBitmap != null) {
                            RenderTarget renderTarget = getTileContent(
                                    newTiles[rowIdx][colIdx]);
                            // Only a LazyCanvas target receives the bitmap, drawn at the tile's
                            // own origin.
                            if (renderTarget instanceof LazyCanvas lazyCanvas) {
                                lazyCanvas.canvas.drawBitmap(sourceBitmap, 0.0F, 0.0F,
                                        defaultPaint);
                            }
                        }
                    } else {
                        newTiles[rowIdx][colIdx] = oldTiles[rowIdx][colIdx];
                    }
                }
            }

            if (oldTiles != null) {
                // Nulls the old array's cells after their tiles have been copied; the tiles live
                // on in newTiles.
                for (Tile[] row : oldTiles) {
                    Arrays.fill(row, null);
                }
            }

            // update metadata
            viewWidth = width;
            viewHeight = height;
            mTiles = newTiles;
            mRows = newRows;
            mColumns = newColumns;
            return true;
        }
    }

    /** Gives ink at (left, top), above or left of the grid, its tiles: the grid then starts at that point's tile. */
    public final synchronized void extend(final float left, final float top) {
        // floor keeps negative points in the right tile, so x = -10 gives column -1. min means an
        // edge only ever moves up or left.
        final int newLeft = Math.min(mLeft, (int) Math.floor(left / mTileSize));
        final int newTop = Math.min(mTop, (int) Math.floor(top / mTileSize));
        synchronized (mLock) {
            // Nothing changes when there are no tiles yet or the point already lies within the top
            // and left edges.
            if (mTiles == null || (newLeft == mLeft && newTop == mTop)) {
                return;
            }
            // Example: mTop 0, mRows 3 and newTop -2 give 5 rows, and old row 0 moves to index 2.
            final int rows = mRows + mTop - newTop;
            final int columns = mColumns + mLeft - newLeft;
            final Tile[][] tiles = new Tile[rows][columns];
            for (int rowIdx = 0; rowIdx < rows; ++rowIdx) {
                for (int colIdx = 0; colIdx < columns; ++colIdx) {
                    // the old tiles keep their place on the page; the new rows and columns come before them
                    final int oldRow = rowIdx + newTop - mTop;
                    final int oldColumn = colIdx + newLeft - mLeft;
                    // A negative old index marks a prepended row or column. Old indices never pass
                    // the old bounds, because the last new index maps back to mRows - 1 and
                    // mColumns - 1.
                    tiles[rowIdx][colIdx] = (oldRow >= 0 && oldColumn >= 0) ? mTiles[oldRow][oldColumn]
                            : new Tile(rowIdx + newTop, colIdx + newLeft, layers, mTileSize);
                }
            }
            mTiles = tiles;
            mRows = rows;
            mColumns = columns;
            mTop = newTop;
            mLeft = newLeft;
        }
    }

    // internal APIs -- streams
    public final void forEachTileIn(final float left, final float top, final float right,
            final float bottom, final Consumer<Tile> consumer) {
        // Pixel edges become inclusive tile indices by floor, counted from the grid's first column
        // and row, and are clamped to the grid. For example, right = 600 gives column 2, or
        // mColumns - 1 if that is smaller.
        forEachTile(Math.max(0, (int) Math.floor(left / mTileSize) - mLeft),
                Math.max(0, (int) Math.floor(top / mTileSize) - mTop),
                Math.min(mColumns - 1, (int) Math.floor(right / mTileSize) - mLeft),
                Math.min(mRows - 1, (int) Math.floor(bottom / mTileSize) - mTop),
                consumer);
    }

    public final void forEachTile(final int leftPosition,
            final int topPosition, final int rightPosition, final int bottomPosition,
            final Consumer<Tile> operator) {
        synchronized (mLock) {
            if (mTiles == null) {
                JournalLog.e("w0", "foreach on null mTiles!");
                return;
            }

            // Bounds are inclusive array indices. If clamping has left start above end, as for a
            // rect wholly outside the grid, the loop does nothing.
            for (int rowIdx = topPosition; rowIdx <= bottomPosition; ++rowIdx) {
                for (int colIdx = leftPosition; colIdx <= rightPosition; ++colIdx) {
                    operator.accept(mTiles[rowIdx][colIdx]);
                }
            }
        }
    }

    public final RenderTarget getTileContent(final Tile tile) {
        // Every lookup marks the version as pending, which shiftVersion then uses as its base.
        isVersionPending = true;
        CanvasSlot slot = null;
        final int version = this.version;
        final int newestVersion = tile.top;
        final int position = tile.column;
        final int line = tile.row;
        final List<CanvasSlot> versions = tile.versions;

        // version is compared with tile.top: an equal version takes the first slot, a higher one
        // goes to slotAt, and a lower one is searched for with indexOf.
        if (version == newestVersion) {
            slot = versions.get(0);
        } else if (version > newestVersion) {
            slot = tile.slotAt(version);
        } else {
            final int index = tile.indexOf(version);
            if (index >= 0) {
                slot = versions.get(index);
            } else {
                JournalLog.e("w0", "Tile.getVersion: don't " + "have v"
                        + version + " at " + line + "," + position);
            }
        }

        RenderTarget result;
        if (slot == null) {
            Log.e("w0", "version not found: " + version + " in tile " + " size: "
                    + versions.size() + "r/c: " + line + "/" + position + ", t/b: "
                    + newestVersion + "," + tile.tag + ",", new Throwable());
            // A missing slot is logged with a stack trace and yields Tile.EMPTY rather than null.
            result = Tile.EMPTY;
        } else {
            result = slot.canvas;
        }

        return result;
    }

    public final void loadRegion(final RectF rect, final RendererHolder holder) {
        RectF loadRect;
        if (rect == null) {
            // A null rect means the whole grid, in page pixels.
            loadRect = new RectF(mLeft * mTileSize, mTop * mTileSize, (mLeft + mColumns) * mTileSize, (mTop + mRows) * mTileSize);
        } else {
            loadRect = new RectF(rect);
        }

        // constrain the loading area
        if (loadRect.right > (mLeft + mColumns) * mTileSize) {
            loadRect.right = (mLeft + mColumns) * mTileSize;
        }

        if (loadRect.bottom > (mTop + mRows) * mTileSize) {
            loadRect.bottom = (mTop + mRows) * mTileSize;
        }

        boolean futureLoaded;
        synchronized (mRectLock) {
            futureLoaded = mLoadedRect.contains(loadRect);
        }

        // If the area is already composed, waiting holders are notified without loading anything.
        if (futureLoaded) {
            drainListeners(holder);
        } else {
            // getAndSet lets only one caller compose at a time; the others take the queueing
            // branch below.
            if (!mLoading.getAndSet(true)) {
                // acquire pending rect for later decision making.
                mPendingRect.set(loadRect);
                boolean pendingLoaded;
                synchronized (mRectLock) {
                    // Checked again because another load may have covered this area after the
                    // first check and before this call won the flag.
                    pendingLoaded = mLoadedRect.contains(mPendingRect);
                }

                if (!pendingLoaded) {
                    synchronized (mLock) {
                        final LayerCompositor compositor = new LayerCompositor(this,
                                holder);

                        // 1. collect target tiles
                        if (loadRect.isEmpty()) {
                            mCanvases = tileStreamIn(mLeft, mTop, mLeft + mColumns - 1, mTop + mRows - 1);
                        } else {
                            mCanvases = tilesInRect(loadRect.left, loadRect.top,
                                    loadRect.right, loadRect.bottom);
                        }

                        // 2. process parallel-composing on target tiles
                        mCanvases.parallel().forEach(compositor);

                        // 3. reset the state of the tiles in the rect
                        tilesInRect(loadRect.left, loadRect.top,
                                loadRect.right, loadRect.bottom).forEach(
                                new StateResetConsumer(0));
                    }
                }

                synchronized (mRectLock) {
                    // The area is recorded as loaded even when composing was skipped because it
                    // was already covered.
                    mLoadedRect.union(mPendingRect);
                }

                drainListeners(holder);
                mLoading.set(false);

                if (!mPendingListeners.isEmpty()) {
                    // serve holders queued while loading
                    loadRegion(null, new RendererHolder(this));
                }
            } else {
                // wait holder in queue if painting is in progress.
                if (!mPendingListeners.contains(holder)) {
                    mPendingListeners.add(holder);
                }
                // Covers a load that ended after getAndSet and before the add; without this check
                // the holder would wait until some later load.
                if (!mLoading.get()) {
                    // the load finished before this holder was queued
                    loadRegion(null, new RendererHolder(this));
                }
            }
        }
    }

    public final void shiftVersion(final int version, final boolean reset) {
        // Base is version when a lookup is pending, else version - 1, plus the delta. Example:
        // version 5, not pending, delta -1 gives position 3 and a new version of 4; when pending,
        // it gives 4 and 5.
        final int position = (isVersionPending ? this.version : this.version - 1) + version;

        VersionRevertConsumer consumer = new VersionRevertConsumer(position, reset);
        forEachTile(0, 0, mColumns - 1, mRows - 1, consumer);

        // version ends one past the position handed to every tile.
        this.version = position + 1;
        isVersionPending = false;
    }

    public final Stream tilesInRect(final float x0, final float y0, final float x1, final float y1) {
        // tiles overlapping the rect, selected by predicates
        return tileStreamIn(Math.max(mLeft, (int) Math.floor(x0 / mTileSize)),
                Math.max(mTop, (int) Math.floor(y0 / mTileSize)),
                Math.min(mLeft + mColumns - 1, (int) Math.floor(x1 / mTileSize)),
                Math.min(mTop + mRows - 1, (int) Math.floor(y1 / mTileSize)));
    }

    public final Stream tileStreamIn(final int left, final int top, final int right, final int bottom) {
        synchronized (mLock) {
            final Tile[][] iterator = mTiles;
            // The rows are flattened and then filtered on all four edges. The stream is lazy, so
            // the tiles are read when it is consumed, which may be after mLock is released.
            final Stream instance = iterator == null ? Stream.empty() :
                    Arrays.stream(iterator).flatMap(
                            new MappingFunction(3, ArrayToStreamMapper.instance));
            return instance.filter(new TileFilter(left, 0)).filter(new TileFilter(right, 1)).filter(
                    new TileFilter(top, 2)).filter(
                    new TileFilter(bottom, 3));
        }
    }

    /** Draws the tiles under rect into canvas, with rect's corner at the canvas origin. */
    public final void draw(Canvas canvas, RectF rect) {
        drawTiles(canvas, rect);
    }
}
