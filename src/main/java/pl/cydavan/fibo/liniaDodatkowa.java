/*
 * Serializable holder for one additional line: its text, boolean formatting and code options
 * starting false, and tag and numerGrafiki starting at 0.
 */
package pl.cydavan.fibo;

import java.io.Serializable;

class liniaDodatkowa implements Serializable {
    public String tekst;
    public boolean generatorPodstawowy=false;
    public boolean kodTekst=false;
    public boolean kodGrafika=false;
    public boolean kodC128=false;
    public boolean kodQR=false;
    public boolean szeroki=false;
    public boolean wysoki=false;
    public boolean centruj=false;
    public int tag=0;
    public int numerGrafiki=0;
}
