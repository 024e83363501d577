package tw.solvetro.android.view;

/**
 * 必须要传入一个实现Holder<T>接口的类作为View的绘制
 */
public interface CBViewHolderCreator<Holder> {

    /***
     * @return 返回一个实现了Holder<T>接口的对象
     */
    public Holder createHolder();
}
