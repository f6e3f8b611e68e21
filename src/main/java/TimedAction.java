import java.util.TimerTask;

final class TimedAction extends TimerTask
{
private Object controller = null;
private byte actionCode = 0;

public TimedAction(int actionCode, Object controller)
{
// The int code is truncated to a byte.
this.actionCode = (byte) actionCode;
this.controller = controller;
}

public final void run()
{
// Every Throwable is swallowed so a failing action does not end the Timer thread.
try
{
if (controller instanceof TimerTarget && actionCode == 0)
{
// A TimerTarget takes code 0; its other codes go on to the canvas branch, so a long press on a
// canvas that is also a TimerTarget is still dispatched.
switch (actionCode)
{
case 0:
((TimerTarget) controller).onTimer();
break;
}
}
else if (controller instanceof BrowserCanvas)
{
switch (actionCode)
{
case 1:
((BrowserCanvas) controller).dispatchLastKey();
break;
case 0:
((AppController) controller).onTimeout();
break;
}
}
}
        catch (Throwable th) {
        }
}

}
