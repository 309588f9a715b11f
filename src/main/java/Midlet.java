/*
 * Starts the game. The first startApp builds the canvas, links it to GameCanvas and GameScreens
 * through their static fields and starts its thread; later calls only show the same canvas again.
 * destroyApp stops the thread and the music. It also holds the help text and reads a nation's
 * mission texts into missionTexts.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {

    /**
     * The help pages, 13 lines a page.
     */
    static String[] helpLines = {
        "Управление:",
        "2/8, вверх/вниз -",
        "выбор пункта",
        "4/6, влево/вправо -",
        "смена значения",
        "5, центр - выбор",
        "Левая софт. - Ок",
        "Правая - назад",
        "",
        "Постройки:",
        "Резиденция - центр",
        "Дома - крестьяне",
        "Форт - пехота",
        "Академия -",
        "мушкетеры, офицеры",
        "Казарма - пушки",
        "Добыча: крестьяне",
        "дают ресурсы",
        "острова в час",
        "Корабль возит",
        "юнитов",
        "Рынок: 100 за 10",
        "Исследования -",
        "сила и хозяйство"
    };
    /**
     * Two entries per mission of the chosen nation: its title, then its briefing.
     */
    static String[] missionTexts;
    private GameCanvas canvas;

    protected void startApp() {
        // canvas is null only on the first start; after a pause the existing canvas and its thread
        // are reused.
        if(canvas == null) {
            canvas = new GameCanvas();
            GameCanvas.midlet = this;
            GameScreens.canvas = canvas;
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if(canvas != null)
            canvas.stop();
        if(GameCanvas.music != null)
            GameCanvas.music.stop();
        notifyDestroyed();
    }

    /**
     * Resumes the game that GameCanvas.loadGame restored, in its mission view.
     */
    void startGame(int state) {
        GameCanvas.state = state;
        GameCanvas.gameState = 0;
    }

    /**
     * Reads a nation's mission file, a UTF-8 text with one entry a line, and sets that nation's
     * last mission index.
     */
    static void loadMissions(Midlet midlet, String path) throws IOException {
        InputStream in = midlet.getClass().getResourceAsStream(path);
        if(in == null)
            throw new IOException("no resource " + path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        // read returns -1 at the end of the stream, which ends the loop.
        for(int n = in.read(buffer); n > 0; n = in.read(buffer))
            bytes.write(buffer, 0, n);
        in.close();
        String text = new String(bytes.toByteArray(), "UTF-8");
        Vector lines = new Vector();
        int start = 0;
        while(start < text.length()) {
            int end = text.indexOf('\n', start);
            if(end < 0)
                end = text.length();
            // Lines are trimmed and blank lines dropped, so blank lines in the file cannot shift
            // the title and briefing pairs.
            String line = text.substring(start, end).trim();
            if(line.length() > 0)
                lines.addElement(line);
            start = end + 1;
        }
        missionTexts = new String[lines.size()];
        lines.copyInto(missionTexts);
        // The counter set here follows GameScreens.nationIndex at the time of the call, not path.
        // For example, 20 entries are 10 missions, so the last index is 9.
        if(GameScreens.nationIndex == 0)
            GameCanvas.englandMissions = missionTexts.length / 2 - 1;
        else
            GameCanvas.franceMissions = missionTexts.length / 2 - 1;
    }
}
