/*
 * Lists series whose code or description matches the filter, sorted by code, and edits them in a
 * SeriesPanel.
 */
package form.master;

import entity.Series;

import panel.SeriesPanel;

public class SeriesMaster extends BaseMaster {

    public SeriesMaster() {
        super(Series.class, "SELECT s FROM Series s WHERE s.seriesCode LIKE :filter OR s.seriesDesc LIKE :filter ORDER BY s.seriesCode", "${seriesCode}", "${seriesDesc}");
        setBasePanel(new SeriesPanel());
    }
}
