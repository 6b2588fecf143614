// Stand-in for Protégé 3's AbstractTabWidget: the panel that the host shows as a tab.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.model.*;
import javax.swing.JPanel;

public abstract class AbstractTabWidget extends JPanel {

  Project project;
  String label;

  public void setup( Project project ) {
    this.project = project;
  }

  public Project getProject() {
    return project;
  }

  public KnowledgeBase getKnowledgeBase() {
    return project.getKnowledgeBase();
  }

  public String getLabel() {
    return label;
  }

  public void setLabel( String label ) {
    this.label = label;
  }

  public abstract void initialize();
}
