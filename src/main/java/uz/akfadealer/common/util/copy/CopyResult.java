/*
 * Records the outcome of a copy as an expected count and the list of resulting ids, which isOk
 * checks against each other. Instances come from the static build methods and are filled through
 * the chainable size and ids setters, each returning the same object.
 */
package uz.akfadealer.common.util.copy;

import java.util.List;

public class CopyResult
{
    private long size;
    private List<Long> ids;


    public static  CopyResult build()
    {
        return new CopyResult();
    }
    public static  CopyResult build(long size)
    {
        CopyResult copyResult = build();
        copyResult.setSize(size);
        return copyResult;
    }


    public CopyResult size(long size)
    {
        this.setSize(size);
        return this;
    }
    public CopyResult ids(List<Long> ids)
    {
        this.setIds(ids);
        return this;
    }



    /**
     * True only when ids is set and holds exactly size entries; size 3 with two ids, or null ids,
     * gives false.
     */
    public boolean isOk()
    {
        return this.ids != null && this.ids.size() == this.size;
    }

    @Override
    public String toString()
    {
        return this.getClass().getName() + "{" +
                "size=" + getSize() +
                ", ids=" + getIds() +
                '}';
    }




    public long getSize()
    {
        return size;
    }

    public List<Long> getIds()
    {
        return ids;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setIds(List<Long> ids)
    {
        this.ids = ids;
    }
}
