package NVAP;

import javax.swing.JFrame;

/**
 * Starts the standalone search: a window holding Panel_Search.
 */
public class Frame_Search {
  public static void main(String[] args) {
    JFrame frame = new JFrame("NVAP Search");
    frame.getContentPane().add(new Panel_Search(frame));
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
}
