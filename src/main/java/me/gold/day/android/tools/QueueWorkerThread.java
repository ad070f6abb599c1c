/*
 * Daemon worker that endlessly takes download requests from ImageUtils.queue, removes each one's
 * key from ImageUtils.pending, and downloads it. It sleeps on the queue's monitor while the queue
 * is empty, so producers must notify that monitor after adding an item.
 */
package me.gold.day.android.tools;

final class QueueWorkerThread extends Thread {
        QueueWorkerThread() {
            setDaemon(true);
        }

        public void run() {
            for (;;) {
                // 从队列中获取要下载的条目
                synchronized (ImageUtils.queue) {
                    // The loop re-checks after every wake-up, including interrupts, which are only
                    // printed.
                    while (ImageUtils.queue.isEmpty()) {
                        try {
                            // 队列为空，说明没有任何任务了，只好等着被唤醒
                            ImageUtils.queue.wait();
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                }
                ImageUtils.QueueItem item = ImageUtils.queue.poll();
                // 从待下载的集合里删除这个下载项
                String key = ImageUtils.buildKey(item.url, item.path, item.tag);
                ImageUtils.pending.remove(key);
                // 下载这个条目
                ImageUtils.download(item.url, item.path, item.tag);
            }
        }
    }
