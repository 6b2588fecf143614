// Stand-in for Protégé 3's Project: the host's project, holding one knowledge base.
package edu.stanford.smi.protege.model;

public class Project {

  KnowledgeBase kb;

  public Project( KnowledgeBase kb ) {
    this.kb = kb;
  }

  public KnowledgeBase getKnowledgeBase() {
    return kb;
  }
}
