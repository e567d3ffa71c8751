/*
 * Worker thread that runs PriorityTask items from a shared queue on behalf of a TaskDispatcher. It
 * first takes a permit from the dispatcher's semaphore, then polls tasks until the queue stays
 * empty through a wait of up to 30 seconds, and finally calls terminate. terminate returns the
 * permit, wakes threads waiting on the dispatcher mutex and clears whichever dispatcher slot,
 * worker or network, holds this thread.
 */
package app.flags;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

import common.Preconditions;

public final class TaskWorker extends Thread
{
	public final Object lock;
	public final BlockingQueue queue;
	public final TaskDispatcher scheduler;
	/**
	 * Guarded by the dispatcher mutex; it makes terminate run its body only once, since run calls
	 * it twice on the normal exit path.
	 */
	public boolean finished = false;

	public TaskWorker(TaskDispatcher taskDispatcher, String name, BlockingQueue queue)
	{
		super();
		this.scheduler = taskDispatcher;
		Preconditions.checkNotNull(queue);
		this.lock = new Object();
		this.queue = queue;
		setName(name);
	}

	public final void wakeUp()
	{
		synchronized (this.lock)
		{
			// Cuts short the idle wait in run, so a newly queued task is picked up without waiting
			// out the 30 seconds.
			this.lock.notifyAll();
		}
	}

	public final void terminate()
	{
		TaskDispatcher dispatcher = this.scheduler;
		synchronized (dispatcher.mutex)
		{
			if (this.finished)
				return;
			dispatcher.semaphore.release();
			Object mutex = dispatcher.mutex;
			mutex.notifyAll();
			ServiceLogger logger;
			if (this == dispatcher.worker)
			{
				dispatcher.worker = null;
			}
			else if (this == dispatcher.network)
			{
				dispatcher.network = null;
			}
			else
			{
				logger = ((AppMeasurementImpl)dispatcher.app).logger;
				AppMeasurementImpl.checkInitialized(logger);
				logger.error.log("Current scheduler thread is neither worker nor network");
			}
			this.finished = true;
		}
	}

	@Override
	public final void run()
	{

		ServiceLogger localServiceLogger;

		while (true)
		{
			try
			{
				TaskDispatcher taskDispatcher = this.scheduler;
				taskDispatcher.semaphore.acquire();
				break;
			}
			
			catch (InterruptedException e)
			{
				localServiceLogger = ((AppMeasurementImpl)this.scheduler.app).logger;
				AppMeasurementImpl.checkInitialized(localServiceLogger);
				localServiceLogger.warning.log(String.valueOf(getName()).concat(" was interrupted"),e);
			}
		}
		try
		{
			int i = Process.getThreadPriority(Process.myTid());
			while (true)
			{
				PriorityTask task = (PriorityTask)this.queue.poll();
				int j;
				if (task != null)
				{
					// Background-flagged tasks run at the thread's starting priority and all
					// others at priority 10; the priority is set again before each task.
					if (true == task.isBackground)
						j = i;
					else
						j = 10;
					Process.setThreadPriority(j);
					task.run();
				}
				else
				{
					synchronized (this.lock)
					{
						// Rechecked under the lock so a task queued since the poll is not slept
						// over.
						if (this.queue.peek() == null)
						{
							try
							{
								this.lock.wait(30000L);
							}
							catch (InterruptedException e)
							{
								localServiceLogger = ((AppMeasurementImpl) this.scheduler.app).logger;
								AppMeasurementImpl.checkInitialized(localServiceLogger);
								localServiceLogger.warning.log(String.valueOf(getName()).concat(" was interrupted"), e);
							}
						}
					}
					synchronized (this.scheduler.mutex)
					{
						// Final check under the dispatcher mutex, so the thread stops only if no
						// task arrived during the wait.
						if (this.queue.peek() == null)
						{
							terminate();
							break;
						}
					}
				}
			}
		}
		finally
		{
			terminate();
		}
	}
}
