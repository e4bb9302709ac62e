package telmeZo;

import dalneVik.DocNode;
import dalneVik.DocTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * Drives the editor in tests: opens UserEnv on a copy of a suite and performs the tool bar's
 * actions on the event thread. A watcher closes every dialog that opens, records its message
 * (the text, where that is a scrolled text area) and answers it with {@link #answer} (option
 * panes) or {@link #chooserFile} (file choosers, cancelled when null), so no test waits on a
 * modal dialog.
 */
public class GuiFixture {

  public static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
  public static volatile int answer = JOptionPane.CANCEL_OPTION;
  public static volatile File chooserFile = null;
  /** Chosen in input dialogs (with the answer above) when not null. */
  public static volatile Object input = null;
  private static Thread watcher;

  /** Copies the folder src (default: the example suite) into dir. */
  public static File copySuite(File src, File dir) throws IOException {
    Path from = src.toPath();
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        String rel = from.relativize(p).toString();
        // what a build of the suite leaves there (make's output, generated makefiles) stays out
        if (rel.startsWith("build") || rel.endsWith(".mak")) continue;
        Path to = dir.toPath().resolve(rel);
        if (Files.isDirectory(p)) Files.createDirectories(to);
        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return dir;
  }

  public static File copyExample(File dir) throws IOException {
    return copySuite(new File("example"), dir);
  }

  /** Opens the editor on the .ini as MainApp does without -l or -g. */
  public static UserEnv open(final File ini) {
    Globals.gui = true;
    watchDialogs();
    return edt(() -> new UserEnv(ini, null));
  }

  public static void close(final UserEnv ue) {
    if (ue != null) edt(() -> { ue.dispose(); return null; });
  }

  public static void edt(final Runnable r) {
    edt(() -> { r.run(); return null; });
  }

  public static <T> T edt(final Callable<T> c) {
    final Object[] res = new Object[2];
    try {
      SwingUtilities.invokeAndWait(() -> {
        try { res[0] = c.call(); } catch (Throwable t) { res[1] = t; }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    if (res[1] instanceof RuntimeException) throw (RuntimeException) res[1];
    if (res[1] instanceof Error) throw (Error) res[1];
    if (res[1] != null) throw new RuntimeException((Throwable) res[1]);
    @SuppressWarnings("unchecked") T t = (T) res[0];
    return t;
  }

  /** Selects the tab whose component is tab, as a click on it does. */
  public static void selectTab(final UserEnv ue, final Component tab) {
    edt(() -> ue.tbpMain.setSelectedComponent(tab));
  }

  /** Performs the action as its tool bar button does. */
  public static void act(final Action a) {
    edt(() -> a.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "")));
  }

  /** The document tree shown in the tab. */
  public static DocTree tree(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof DocTree) return (DocTree) k;
      if (k instanceof Container) {
        DocTree t = tree((Container) k);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** The first node, in depth-first order, whose label starts with label. */
  public static DocNode find(final DocTree t, final String label) {
    return edt(() -> {
      Enumeration<?> e = t.getRoot().depthFirstEnumeration();
      DocNode hit = null;
      while (e.hasMoreElements()) {
        DocNode n = (DocNode) e.nextElement();
        Object u = n.getUserObject();
        if (u != null && u.toString().startsWith(label) && hit == null) hit = n;
      }
      return hit;
    });
  }

  /** Selects node, so that its handler enables its actions. */
  public static void select(final DocTree t, final DocNode node) {
    edt(() -> {
      TreePath tp = new TreePath(node.getPath());
      t.expandPath(tp);
      t.setSelectionPath(tp);
    });
  }

  /**
   * Types values into the text fields of the cell being edited (after the EdtText action), in
   * their order; null leaves a field as it is. Then commits the edit as Enter does.
   */
  public static void edit(final DocTree t, final String... values) {
    edt(() -> {
      List<JTextField> fields = new ArrayList<JTextField>();
      collect((Container) t, fields);
      for (int i = 0; i < values.length && i < fields.size(); i++)
        if (values[i] != null) fields.get(i).setText(values[i]);
      t.getCellEditor().stopCellEditing();
    });
  }

  private static void collect(Container c, List<JTextField> out) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTextField && k.isShowing()) out.add((JTextField) k);
      else if (k instanceof Container) collect((Container) k, out);
    }
  }

  /** Waits until the event queue has run what is in it. */
  public static void flush() {
    edt(() -> { });
  }

  static synchronized void watchDialogs() {
    if (watcher != null) return;
    watcher = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          if (!(w instanceof JDialog) || !w.isShowing()) continue;
          final JOptionPane op = first((Container) w, JOptionPane.class);
          final JFileChooser fc = first((Container) w, JFileChooser.class);
          try {
            SwingUtilities.invokeAndWait(() -> {
              if (op != null) {
                Object m = op.getMessage();
                if (m instanceof JScrollPane)
                  m = ((JTextComponent) ((JScrollPane) m).getViewport().getView()).getText();
                dialogs.add(((JDialog) w).getTitle() + ": " + m);
                if (input != null) op.setInputValue(input);
                op.setValue(answer);
              } else if (fc != null) {
                dialogs.add(((JDialog) w).getTitle());
                if (chooserFile == null) fc.cancelSelection();
                else { fc.setSelectedFile(chooserFile); fc.approveSelection(); }
              } else {
                dialogs.add(((JDialog) w).getTitle());
                w.dispose();
              }
            });
          } catch (Exception e) { /* next round */ }
        }
        try { Thread.sleep(100); } catch (InterruptedException e) { return; }
      }
    }, "dialog watcher");
    watcher.setDaemon(true);
    watcher.start();
  }

  private static <T> T first(Container c, Class<T> type) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k)) return type.cast(k);
      if (k instanceof Container) {
        T t = first((Container) k, type);
        if (t != null) return t;
      }
    }
    return null;
  }
}
