/*
 * Builds and holds a dependency graph. The constructor takes eleven module objects and stores nine
 * of them. It then assigns one mc2 provider field per value, each built from module calls and from
 * providers assigned earlier, so the assignment order is the dependency order. Sets and maps of
 * providers are put together with the ic2 and cc2 builders and feed aggregate providers such as
 * O0, b1, e1, P1 and V1. The overridden a() does not read the F0/G0/H0 chain; instead it builds
 * the parallel signal sources, request parameters and listeners itself from module calls, provider
 * get() calls and the helpers n(), o(), p() and q(). Static one-letter accessors expose single
 * provider fields to other classes, and e() creates a tu bound to this graph.
 */
package g.g.b.a.e.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class qu extends iy {
  /**
   * Provider fields are assigned only in the constructor. Reading one there before its own
   * assignment line yields null, so any new provider must be placed after everything it takes.
   */
  public mc2<Context> i;

  public mc2<am> j;

  public mc2<fk1> k;

  public mc2<zb0<j50>> l;

  public mc2<String> m;

  public mc2<String> n;

  public mc2<sr2> o;

  public mc2<hg1> p;

  public mc2<yn0> q;

  public mc2<zb0<j50>> r;

  public mc2<ap0> s;

  public mc2<so0> t;

  public mc2<un1> u;

  public mc2<yt0> v;

  public mc2<zb0<j50>> w;

  public mc2<dq0> x;

  public mc2<Set<zb0<j50>>> y;

  public mc2<Set<zb0<j50>>> z;

  public mc2<no0> A;

  public mc2<no0> B;

  public mc2<Map<dn1, no0>> C;

  public mc2<lo0> D;

  public mc2<Set<zb0<in1>>> E;

  public mc2 F;

  public mc2<gp0> G;

  public mc2 H;

  public mc2<eu0> I;

  public mc2<zb0<in1>> J;

  public mc2<Set<zb0<in1>>> K;

  public mc2<tu0> L;

  public mc2<yu0> M;

  public mc2<zb0<in1>> N;

  public mc2<Set<zb0<in1>>> O;

  public mc2 P;

  public mc2<cn1> Q;

  public mc2<Context> R;

  public mc2<ApplicationInfo> S;

  public mc2<PackageInfo> T;

  public mc2<sv1<String>> U;

  public mc2<g.g.b.a.a.c0.b.c1> V;

  public mc2<ej1> W;

  public mc2<pl> X;

  public mc2<v20> Y;

  public mc2<String> Z;

  public mc2<w61> a0;

  public mc2<a61> b0;

  public mc2<v51> c0;

  public mc2<Set<String>> d0;

  public mc2<c91> e0;

  public mc2<j61> f0;

  public mc2<y71> g0;

  public mc2 h0;

  public mc2<Bundle> i0;

  public mc2<l91> j0;

  public mc2<s71> k0;

  public mc2<g91> l0;

  public mc2<ea1> m0;

  public mc2<n61> n0;

  public mc2<a71> o0;

  public mc2<sv1<String>> p0;

  public mc2<x51> q0;

  public mc2<da1> r0;

  public mc2<za1> s0;

  public mc2<l81> t0;

  public mc2<z91> u0;

  public mc2<c81> v0;

  public mc2<p81> w0;

  public mc2<s61> x0;

  public mc2<f21> y0;

  public mc2<q91> z0;

  public mc2<ka1> A0;

  public mc2<if1> B0;

  public mc2<g71> C0;

  public mc2<p91> D0;

  public mc2<m71> E0;

  public mc2<Set<pa1<? extends qa1<Bundle>>>> F0;

  public mc2<sa1<Bundle>> G0;

  public mc2<l40> H0;

  public mc2<ku0> I0;

  public mc2<mu0> J0;

  public mc2<av0> K0;

  public mc2<qu0> L0;

  public mc2<zb0<j50>> M0;

  public mc2<Set<zb0<j50>>> N0;

  public mc2<h50> O0;

  public mc2<sw> P0;

  public mc2<tz0> Q0;

  public mc2<jw0> R0;

  public mc2<rz0> S0;

  public mc2<zi1> T0;

  public mc2<ko1> U0;

  public mc2<iy> V0;

  public mc2<l1> W0;

  public mc2<m70> X0;

  public mc2<em0> Y0;

  public mc2<sw0> Z0;

  public mc2<Map<String, cw0<sy>>> a1;

  public mc2<l10<sy>> b1;

  public mc2<zb0<z90>> c1;

  public mc2<Set<zb0<z90>>> d1;

  public mc2<q90> e1;

  public mc2<ct0> f1;

  public mc2<as0> g1;

  public mc2<uq0> h1;

  public mc2<tr0> i1;

  public mc2<zb0<v70>> j1;

  public mc2<w30> k1;

  public mc2<zb0<v70>> l1;

  public mc2<zb0<v70>> m1;

  public mc2 n1;

  public mc2<zb0<v70>> o1_2;

  public mc2<Set<zb0<a60>>> p1;

  public mc2<Set<zb0<a60>>> q1;

  public mc2<zb0<e50>> r1;

  public mc2<Set<zb0<e50>>> s1;

  public mc2<Set<zb0<e50>>> t1;

  public mc2<zb0<vt2>> u1;

  public mc2<zb0<vt2>> v1;

  public mc2<Set<zb0<vt2>>> w1;

  public mc2<Set<zb0<vt2>>> x1;

  public mc2<zb0<x50>> y1;

  public mc2<zb0<x50>> z1;

  public mc2<Set<zb0<x50>>> A1;

  public mc2<Set<zb0<x50>>> B1;

  public mc2<Set<zb0<n70>>> C1;

  public mc2<Set<zb0<ec0>>> D1;

  public mc2<zb0<v60>> E1;

  public mc2<zb0<v60>> F1;

  public mc2<zb0<v60>> G1;

  public mc2<Set<zb0<v60>>> H1;

  public mc2<Set<zb0<v60>>> I1;

  public mc2<Set<zb0<v60>>> J1;

  public mc2<zb0<v60>> K1;

  public mc2<Set<zb0<a70>>> L1;

  public mc2<Set<zb0<g.g.b.a.a.y.a_2>>> M1;

  public mc2<Set<zb0<g.g.b.a.a.y.a_2>>> N1;

  public mc2<Set<zb0<g.g.b.a.a.y.a_2>>> O1;

  public mc2<p90> P1;

  public mc2<Set<zb0<g.g.b.a.a.c0.a.t>>> Q1;

  public mc2<Set<zb0<g.g.b.a.a.v.a_2>>> R1;

  public mc2<Set<zb0<t50>>> S1;

  public mc2<Set<zb0<g.g.b.a.a.i0.a_2>>> T1;

  public mc2<Set<zb0<g.g.b.a.a.i0.a_2>>> U1;

  public mc2<u60> V1;

  public mc2<Set<zb0<zo2>>> W1;

  public mc2<Set<zb0<j90>>> X1;

  /**
   * These nine final fields keep module objects received by the constructor, and each one is read
   * again after construction, whether by a(), by the helpers n() to q(), by c() and d(), or by the
   * accessor v().
   */
  public final o40 a;

  public final hk1 b;

  public final if1 e;

  public final hg1 d;

  public final da0 h;

  public final aj1 c;

  public final gu Y1;

  public final q20 f;

  public final tp0 g_3;

  // Wires up the whole provider graph; each provider only depends on ones created before it.
  public qu(
      gu appModuleParam, q20 requestContextParam, dk1 scheduledTasksModule, y30 loaderModule, tp0 executorModuleParam, da0 contentModuleParam, o40 appContextParam, hk1 networkModuleParam, aj1 adSettingsParam, hg1 rendererConfigParam, if1 firstPartyConfigParam) {

    // The modules are stored before any provider is built because d, e and f are read back as
    // fields further down (p, B0, r1, u1, y1, E1). Moving these assignments lower would pass null
    // into those factories.
    this.Y1 = appModuleParam;
    this.a = appContextParam;
    this.b = networkModuleParam;
    this.c = adSettingsParam;
    this.d = rendererConfigParam;
    this.e = firstPartyConfigParam;
    this.f = requestContextParam;
    this.g_3 = executorModuleParam;
    this.h = contentModuleParam;

    // i and j combine the network module with app-module values. i, a Context provider, feeds k, m
    // and R, and through R most of the later graph.
    this.i = jk1.b(networkModuleParam, gu.X(appModuleParam));
    this.j = mk1.a(networkModuleParam, gu.V(appModuleParam));
    this.k = bc2.a(ik1.a(i, j));
    // scheduledTasksModule is read only here and is not stored, so nothing after construction can
    // reach it.
    this.l = gk1.a(scheduledTasksModule, k);
    this.m = kr0.a(i);
    this.n = bc2.a(mr0.a());
    this.o = bc2.a(mn0.a(gu.X(appModuleParam), m, gu.i0(appModuleParam), ky.a(), n));
    this.p = dc2.b(d);
    this.q = bc2.a(bo0.a(o, p));
    this.r = bc2.a(on0.a(q, (mc2) bm1.a()));
    this.s = bc2.a(dp0.a(gu.j0(appModuleParam), j));
    this.t = bc2.a(vo0.a(s, gu.j0(appModuleParam)));
    this.u = bc2.a(or0.a(n));
    this.v = bc2.a(bu0.a(u, gu.k0(appModuleParam), j));
    this.w = bc2.a(xo0.a(t, (mc2) bm1.a(), v));
    // x is the shared input of every set provider made from the executor module (y, K, p1, s1, w1,
    // A1, H1, M1); a() reads x.get() for the same module as well.
    this.x = bc2.a(cq0.a(gu.l0(appModuleParam), gu.m0(appModuleParam)));
    this.y = vp0.a(executorModuleParam, x, (mc2) bm1.a());
    // z is the first of the providers that take only the content module (z, q1, t1, x1, B1, C1,
    // D1, I1, J1, L1, N1, Q1, R1, S1, T1, W1, X1).
    this.z = na0.a(contentModuleParam);
    this.A = bc2.a(rn0.a());
    this.B = bc2.a(tn0.a());
    // C maps the two dn1 keys SIGNALS and RENDERER to A and B. cc2.b(2) is sized for exactly those
    // two .a entries, and D then combines the map with o.
    this.C =
        cc2.b(2)
            .a(dn1.SIGNALS, A)
            .a(dn1.RENDERER, B)
            .b();
    this.D = ro0.a(o, C);
    this.E = bc2.a(vn0.a((mc2) bm1.a(), D));
    // ic2.a(n, m) is followed by n .a calls taking single-value providers, then m .b calls taking
    // Set providers, then .c(). Every builder here keeps that pairing; this one has one .a entry
    // and no sets.
    this.F =
        ic2.a(1, 0)
            .a(yo0.a())
            .c();
    this.G =
        bc2.a(ip0.a(s, F, gu.n0(appModuleParam)));
    this.H =
        ic2.a(1, 0)
            .a(cu0.a())
            .c();
    this.I =
        bc2.a(gu0.a(H, u));
    this.J =
        bc2.a(zo0.a(G, (mc2) bm1.a(), I));
    this.K =
        aq0.a(executorModuleParam, x, (mc2) bm1.a());
    this.L = bc2.a(wu0.a());
    this.M = xu0.a(L);
    this.N = bc2.a(lu0.a(M, (mc2) bm1.a()));
    // O merges the sets E and K through .b with the single entries J and N through .a, hence
    // ic2.a(2, 2). P is built on O, and Q on P; a() reads Q as its coordinator and again for the
    // loader and request parameters.
    this.O =
        ic2.a(2, 2)
            .b(E)
            .a(J)
            .b(K)
            .a(N)
            .c();
    this.P = kn1.a(O);
    this.Q =
        bc2.a(ln1.a(bm1.a(), gu.B(appModuleParam), P));
    // R is the Context provider most later code reads. S, T and U derive ApplicationInfo,
    // PackageInfo and a string-future provider from it, and p() repeats S's gr0 step directly on
    // R.get().
    this.R = bc2.a(t40.a(appContextParam, i));
    this.S = gr0.a(R);
    this.T =
        bc2.a(hr0.a(R, S));
    this.U =
        bc2.a(er0.a(Q, R));
    this.V = kk1.b(networkModuleParam, gu.V(appModuleParam));
    this.W = x40.a(appContextParam);
    this.X =
        bc2.a(w20.a(gu.n0(appModuleParam), j, W));
    this.Y = bc2.a(y20.a(gu.n0(appModuleParam), X));
    this.Z = v40.b(appContextParam, Y);
    this.a0 =
        y61.a(
            Z,
            gu.b0(appModuleParam),
            Y,
            k,
            W);
    this.b0 =
        d61.a(
            gu.c0(appModuleParam),
            W,
            i,
            gu.V(appModuleParam));
    this.c0 = u51.a(W);
    this.d0 =
        ic2.a(1, 0)
            .a(ny.a())
            .c();
    this.e0 = e91.a(gu.a0(appModuleParam), i, d0);
    this.f0 =
        l61.a(Z, gu.a0(appModuleParam), gu.d0(appModuleParam));
    this.g0 = a81.a(R, bm1.a());
    this.h0 = i61.a(d0);
    this.i0 = s40.a(appContextParam);
    this.j0 = n91.a(bm1.a(), i0);
    this.k0 = w71.b(i, bm1.a());
    this.l0 = j91.b(S, T);
    this.m0 = ha1.a(p);
    this.n0 = p61.a(bm1.a(), W, gu.i0(appModuleParam));
    this.o0 = c71.a(bm1.a(), i);
    this.p0 =
        bc2.a(
            br0.a(
                gu.o0(appModuleParam), i, bm1.a()));
    this.q0 =
        y51.a(p0, (mc2) bm1.a());
    this.r0 = fa1.a(bm1.a(), i, gu.i0(appModuleParam));
    this.s0 = bb1.a(bm1.a(), i);
    this.t0 = n81.a(bm1.a());
    this.u0 =
        ba1.a(gu.e0(appModuleParam), bm1.a(), i);
    this.v0 = f81.a(bm1.a());
    this.w0 = r81.a(bm1.a(), gu.Y(appModuleParam));
    this.x0 = t61.b((mc2) bm1.a(), gu.V(appModuleParam));
    this.y0 =
        bc2.a(i21.a(gu.d0(appModuleParam)));
    this.z0 =
        x91.a(
            bm1.a(),
            gu.B(appModuleParam),
            ny.a(),
            gu.f0(appModuleParam),
            R,
            W,
            y0);
    this.A0 = na1.b(bm1.a(), i);
    this.B0 = dc2.b(e);
    this.C0 = i71.a(B0);
    this.D0 = o91.a(n);
    this.E0 =
        o71.a(
            bm1.a(), gu.g0(appModuleParam), W, ny.a());
    // F0 gathers 28 single providers, as ic2.a(28, 0) states. a() builds the same 28 sources in
    // the same order, six as named locals and 22 in an array, so a source added here needs its
    // counterpart there too.
    this.F0 =
        ic2.a(28, 0)
            .a(a0)
            .a(b0)
            .a(c0)
            .a(e0)
            .a(f0)
            .a(g0)
            .a(h0)
            .a(j0)
            .a(k0)
            .a(l0)
            .a(m0)
            .a(n0)
            .a(o0)
            .a(q0)
            .a(r0)
            .a(gu.c0(appModuleParam))
            .a(s0)
            .a(gu.h0(appModuleParam))
            .a(t0)
            .a(u0)
            .a(v0)
            .a(w0)
            .a(x0)
            .a(z0)
            .a(A0)
            .a(C0)
            .a(D0)
            .a(E0)
            .c();
    // G0 runs the F0 sources with bm1.a() as executor; H0 consumes it as its final argument.
    this.G0 =
        ta1.b((mc2<Executor>) (mc2) bm1.a(), F0);
    // H0 takes its arguments in the order a() passes to the l40 constructor: coordinator, client
    // info, ApplicationInfo, context name, fr0 names, PackageInfo, U, V, n and the collector.
    this.H0 =
        n40.a(
            Q,
            gu.i0(appModuleParam),
            S,
            m,
            fr0.a(),
            T,
            U,
            V,
            n,
            G0);
    this.I0 = nu0.a(i);
    this.J0 =
        su0.a(I0, gu.p0(appModuleParam));
    this.K0 =
        bv0.a(i, H0, L, J0);
    this.L0 = bc2.a(uu0.a(K0));
    this.M0 =
        bc2.a(ju0.a(L0, (mc2) bm1.a()));
    // N0 holds four single entries (l, r, w, M0) and two sets (y, z), giving ic2.a(4, 2). b()
    // exposes the O0 value built over it.
    this.N0 =
        ic2.a(4, 2)
            .a(l)
            .a(r)
            .a(w)
            .b(y)
            .b(z)
            .a(M0)
            .c();
    this.O0 = bc2.a(ha0.a(contentModuleParam, N0));
    this.P0 = bc2.a(rw.a(V));
    this.Q0 =
        sz0.a(gu.q0(appModuleParam), gu.r0(appModuleParam), gu.s0(appModuleParam), gu.k0(appModuleParam));
    this.R0 = bc2.a(iw0.a());
    this.S0 =
        bc2.a(
            cb0.a(
                contentModuleParam,
                gu.n0(appModuleParam),
                Q0,
                R0));
    this.T0 = u40.a(appContextParam);
    this.U0 =
        bc2.a(
            jo1.a(
                S0,
                gu.i0(appModuleParam),
                Z,
                gu.b0(appModuleParam),
                R,
                T0,
                gu.n0(appModuleParam),
                gu.o0(appModuleParam)));
    // V0 wraps this graph itself and is handed only to Z0, the xw0 stored under
    // "FirstPartyRendererAppOpen" in a1. b1 is built from that one-entry map, and a() reads b1 for
    // the renderer loader.
    this.V0 = dc2.a(this);
    this.W0 = bc2.a(o1.a());
    this.X0 = g40.a(gu.O(appModuleParam));
    this.Y0 =
        bc2.a(
            sm0.a(
                cw.a(),
                R,
                gu.o0(appModuleParam),
                W0,
                gu.i0(appModuleParam),
                gu.C(appModuleParam),
                o,
                X0));
    this.Z0 = new xw0(V0, R, gu.D(appModuleParam), Y0);
    this.a1 = cc2.b(1).a("FirstPartyRendererAppOpen", Z0).b();
    this.b1 = bc2.a(p10.a(a1));
    this.c1 = bc2.a(qn0.a(q, (mc2) bm1.a()));
    this.d1 =
        ic2.a(1, 0)
            .a(c1)
            .c();
    this.e1 = bc2.a(aa0.a(d1));
    this.f1 = st0.a(gu.X(appModuleParam), gu.D(appModuleParam), eu.a(), gu.F(appModuleParam), gu.G(appModuleParam), gu.H(appModuleParam));
    this.g1 = jr0.a(R);
    // h1 combines fm1.a(), bm1.a(), g1 (derived from R) and f1. i1 builds on h1 and is what a()
    // registers as the "Network" task.
    this.h1 = yq0.a(fm1.a(), bm1.a(), g1, f1);
    this.i1 =
        xr0.a(W, h1, bm1.a(), gu.B(appModuleParam), L);
    this.j1 = bc2.a(sn0.a(q, (mc2) bm1.a()));
    this.k1 =
        bc2.a(z30.a(i, W, gu.i0(appModuleParam), V, gu.I(appModuleParam)));
    // loaderModule is read only here, through k1, and is not stored.
    this.l1 =
        bc2.a(b40.a(loaderModule, k1));
    this.m1 =
        bc2.a(uo0.a(t, (mc2) bm1.a(), v));
    this.n1 =
        ms0.a(i, gu.e0(appModuleParam));
    this.o1_2 =
        bc2.a(dr0.a(n1, (mc2) bm1.a()));
    this.p1 =
        up0.a(executorModuleParam, x, (mc2) bm1.a());
    this.q1 = ga0.a(contentModuleParam);
    this.r1 = s20.a(f, Y);
    this.s1 =
        sp0.a(executorModuleParam, x, (mc2) bm1.a());
    this.t1 = oa0.a(contentModuleParam);
    this.u1 = o20.a(f, Y);
    this.v1 = bc2.a(ln0.a(q, (mc2) bm1.a()));
    this.w1 =
        yp0.a(executorModuleParam, x, (mc2) bm1.a());
    this.x1 = ka0.a(contentModuleParam);
    this.y1 = r20.a(f, Y);
    this.z1 = bc2.a(nn0.a(q, (mc2) bm1.a()));
    this.A1 =
        bq0.a(executorModuleParam, x, (mc2) bm1.a());
    this.B1 = pa0.a(contentModuleParam);
    this.C1 = sa0.a(contentModuleParam);
    this.D1 = ab0.a(contentModuleParam);
    this.E1 = bc2.a(u20.a(f, Y));
    this.F1 = bc2.a(pn0.a(q, (mc2) bm1.a()));
    this.G1 = bc2.a(wo0.a(t, (mc2) bm1.a(), v));
    this.H1 = xp0.b(executorModuleParam, x, (mc2) bm1.a());
    this.I1 = ra0.a(contentModuleParam);
    this.J1 = ja0.a(contentModuleParam);
    this.K1 = bc2.a(iu0.a(L0, (mc2) bm1.a()));
    this.L1 = ta0.a(contentModuleParam);
    this.M1 = zp0.a(executorModuleParam, x, (mc2) bm1.a());
    this.N1 = ua0.a(contentModuleParam);
    // O1 has no single entries and two sets, M1 from the executor module and N1 from the content
    // module; P1 is built over it.
    this.O1 =
        ic2.a(0, 2)
            .b(M1)
            .b(N1)
            .c();
    this.P1 = bc2.a(r90.a(O1));
    this.Q1 = ia0.a(contentModuleParam);
    this.R1 = bb0.a(contentModuleParam);
    this.S1 = ma0.a(contentModuleParam);
    this.T1 = qa0.a(contentModuleParam);
    // U1 wraps just the content module's T1 set, and V1 is built from it.
    this.U1 =
        ic2.a(0, 1)
            .b(T1)
            .c();
    this.V1 = bc2.a(w60.a(U1));
    this.W1 = wa0.a(contentModuleParam);
    this.X1 = la0.a(contentModuleParam);
  }

  /**
   * Forwards the first eleven arguments to the main constructor unchanged.
   */
  public qu(
      gu appModuleParam, q20 requestContextParam, dk1 scheduledTasksModule, y30 loaderModule, tp0 executorModuleParam, da0 contentModuleParam, o40 appContextParam, hk1 networkModuleParam, aj1 adSettingsParam, hg1 rendererConfigParam, if1 firstPartyConfigParam, fu ignored) {
    this(appModuleParam, requestContextParam, scheduledTasksModule, loaderModule, executorModuleParam, contentModuleParam, appContextParam, networkModuleParam, adSettingsParam, rendererConfigParam, firstPartyConfigParam);
  }

  /**
   * The accessor letters do not follow the field names: A returns U0, f returns R0, and v returns
   * the content module h rather than a provider. Check the body before relying on a name.
   */
  public static mc2 A(qu instance) {
    return instance.U0;
  }

  public static mc2 B(qu instance) {
    return instance.W0;
  }

  public static mc2 C(qu instance) {
    return instance.t1;
  }

  public static mc2 D(qu instance) {
    return instance.s1;
  }

  public static mc2 E(qu instance) {
    return instance.r1;
  }

  public static mc2 F(qu instance) {
    return instance.n;
  }

  public static mc2 G(qu instance) {
    return instance.x1;
  }

  public static mc2 H(qu instance) {
    return instance.w1;
  }

  public static mc2 I(qu instance) {
    return instance.v1;
  }

  public static mc2 J(qu instance) {
    return instance.u1;
  }

  public static mc2 K(qu instance) {
    return instance.C1;
  }

  public static mc2 L(qu instance) {
    return instance.B1;
  }

  public static mc2 M(qu instance) {
    return instance.A1;
  }

  public static mc2 N(qu instance) {
    return instance.z1;
  }

  public static mc2 O(qu instance) {
    return instance.y1;
  }

  public static mc2 P(qu instance) {
    return instance.D1;
  }

  public static mc2 Q(qu instance) {
    return instance.L1;
  }

  public static mc2 R(qu instance) {
    return instance.K1;
  }

  public static mc2 S(qu instance) {
    return instance.J1;
  }

  public static mc2 T(qu instance) {
    return instance.I1;
  }

  public static mc2 f(qu instance) {
    return instance.R0;
  }

  public static mc2 g(qu instance) {
    return instance.H1;
  }

  public static mc2 h(qu instance) {
    return instance.G1;
  }

  public static mc2 i(qu instance) {
    return instance.F1;
  }

  public static mc2 j(qu instance) {
    return instance.E1;
  }

  public static mc2 k(qu instance) {
    return instance.Q1;
  }

  public static mc2 l(qu instance) {
    return instance.R1;
  }

  public static mc2 m(qu instance) {
    return instance.S1;
  }

  public static mc2 r(qu instance) {
    return instance.W1;
  }

  public static mc2 s(qu instance) {
    return instance.X1;
  }

  public static mc2 t(qu instance) {
    return instance.V1;
  }

  public static mc2 u(qu instance) {
    return instance.P1;
  }

  public static da0 v(qu instance) {
    return instance.h;
  }

  public static mc2 w(qu instance) {
    return instance.R;
  }

  public static mc2 x(qu instance) {
    return instance.i;
  }

  public static mc2 y(qu instance) {
    return instance.q1;
  }

  public static mc2 z(qu instance) {
    return instance.p1;
  }

  @Override
  public final j20<sy> a() {
    // x40.b(this.a) is called separately for contextInfo, for requestTargeting and for several
    // signals below; W is the provider made with x40 from the same module.
    wr0 contextInfo = new wr0(n(), wt.a(gu.U(Y1)), x40.b(this.a), bm1.b());
    ej1 requestTargeting = x40.b(this.a);
    cn1 coordinator = Q.get();
    vw cookieHandler = new vw(R.get());
    ww renderInBrowserHandler = new ww((ii1) gu.Y(Y1).get());
    pw contentUrlHandler = P0.get();
    g.g.b.a.a.c0.b.c1 adUtil = o();
    // Five command names, each paired with its handler. Only the third is read from a provider
    // (P0); the others are constructed here, the fourth from o().
    bt1 handlersByName = bt1.a("setCookie", cookieHandler, "setRenderInBrowser", renderInBrowserHandler, "contentUrlOptedOutSetting", contentUrlHandler,
        "contentVerticalOptedOutSetting", new uw(adUtil), "setAppMeasurementConsentConfig", new tw());
    qw commandHandlers = new qw(handlersByName);
    // The loader receives the values of Q, S0, O0, U0 and b1, the app module's executor cast to
    // ScheduledExecutorService, and R0's value. R0.get() is read again as the last argument to
    // m20.a.
    uz0 rendererLoader = xz0.a(Q.get(), S0.get(), O0.get(), U0.get(), (mo1) gu.Z(Y1).get(), b1.get(), bm1.b(),
        (ScheduledExecutorService) gu.B(Y1).get(), R0.get());
    q90 loadListeners = e1.get();
    aj1 settings = this.c;
    // jsSignals gets f1 passed through bc2.b as a provider, not f1.get().
    ss0 jsSignals = new ss0(bm1.b(), new js0(lt.a(gu.U(Y1))), bc2.b(f1));
    cn1 paramsCoordinator = Q.get();
    qm paramsClientInfo = wt.a(gu.U(Y1));
    ApplicationInfo applicationInfo = p();
    String contextName = kr0.b(n());
    List<String> names = fr0.b();
    PackageInfo packageInfo = T.get();
    tb2 lazyStringFuture = bc2.b(U);
    g.g.b.a.a.c0.b.c1 paramsUtil = o();
    String sharedString = n.get();
    rv1 signalExecutor = bm1.b();
    // These six signals mirror a0, b0, c0, e0, f0 and g0, built from the same classes with direct
    // values, and they go first in at1.s below.
    w61 requestSignal = new w61(q(), (String) gu.b0(Y1).get(), Y.get(), k.get(), x40.b(this.a));
    a61 storeSignal = new a61((l71) gu.c0(Y1).get(), x40.b(this.a), n(), (ql) gu.V(Y1).get());
    v51 targetingSignal = new v51(x40.b(this.a));
    c91 keySignal = new c91((rv1) gu.a0(Y1).get(), n(), at1.t(ny.b()));
    j61 executorSignal = new j61(q(), (rv1) gu.a0(Y1).get(), (bn0) gu.d0(Y1).get());
    y71 appContextSignal = new y71(R.get(), bm1.b());
    // Together with the six locals this makes 28 sources, matching F0 entry by entry. For example,
    // index 9 holds gu.c0 like F0's sixteenth entry, and index 20 wraps n.get() as D0 wraps n.
    pa1[] signalSources = new pa1[22];
    signalSources[0] = i61.b(at1.t(ny.b()));
    signalSources[1] = new l91(bm1.b(), s40.b(this.a));
    signalSources[2] = w71.a(n(), bm1.b());
    signalSources[3] = j91.a(p(), T.get());
    signalSources[4] = ha1.b(d);
    signalSources[5] = new n61(bm1.b(), x40.b(this.a), wt.a(gu.U(Y1)));
    signalSources[6] = new a71(bm1.b(), n());
    signalSources[7] = new x51(p0.get(), bm1.b());
    signalSources[8] = new da1(bm1.b(), n(), wt.a(gu.U(Y1)));
    signalSources[9] = (pa1) gu.c0(Y1).get();
    signalSources[10] = new za1(bm1.b(), n());
    signalSources[11] = (pa1) gu.h0(Y1).get();
    signalSources[12] = new l81(bm1.b());
    signalSources[13] = new z91((ik) gu.e0(Y1).get(), bm1.b(), n());
    signalSources[14] = new c81(bm1.b());
    signalSources[15] = new p81(bm1.b(), (ii1) gu.Y(Y1).get());
    signalSources[16] = t61.a(bm1.b(), (ql) gu.V(Y1).get());
    signalSources[17] = new q91(bm1.b(), (ScheduledExecutorService) gu.B(Y1).get(), ny.b(), (h21) gu.f0(Y1).get(), R.get(), x40.b(this.a), y0.get());
    signalSources[18] = na1.a(bm1.b(), n());
    signalSources[19] = i71.b(e);
    signalSources[20] = new p91(n.get());
    signalSources[21] = new m71(bm1.b(), (dn0) gu.g0(Y1).get(), x40.b(this.a), ny.b());
    // ta1.a gathers all 28 on a bm1.b() executor, the direct counterpart of G0's ta1.b over F0.
    sa1 signalCollector = ta1.a(signalExecutor, at1.s(requestSignal, storeSignal, targetingSignal, keySignal, executorSignal, appContextSignal, signalSources));
    // The arguments follow H0's order, with values in place of providers: p() for S, kr0.b(n())
    // for m, and bc2.b(U) for U.
    l40 requestParams = new l40(paramsCoordinator, paramsClientInfo, applicationInfo, contextName, names, packageInfo, lazyStringFuture, paramsUtil, sharedString, signalCollector);
    rv1 listenerExecutor = bm1.b();
    // Only one named task, "Network", is registered, mapped to the i1 provider itself rather than
    // its value.
    bt1 networkTasks = bt1.e("Network", i1);
    rv1 networkExecutor = bm1.b();
    // at1.y(7) is sized for the seven entries added next: five through .b from provider values,
    // and two through .c built from the executor module (with x.get()) and the content module.
    us1 listenerBuilder = at1.y(7);
    listenerBuilder.b(t20.a(this.f, Y.get()));
    listenerBuilder.b(j1.get());
    listenerBuilder.b(this.l1.get());
    listenerBuilder.b(m1.get());
    listenerBuilder.c(wp0.a(g_3, x.get(), bm1.b()));
    listenerBuilder.c(va0.a(this.h));
    listenerBuilder.b(o1_2.get());
    at1 listeners = ((dt1) listenerBuilder).f();
    t70 eventListeners = new t70(listeners);
    // The network part is wrapped in a ps0 with its own bm1.b() executor and the t70 listeners.
    // R0.get() is passed again here, as it was for the loader.
    return m20.a(contextInfo, requestTargeting, coordinator, commandHandlers, rendererLoader, loadListeners, settings, jsSignals, requestParams, listenerExecutor,
        new ps0(networkTasks, networkExecutor, eventListeners), R0.get());
  }

  @Override
  public final h50 b() {
    // Returns the value of O0, the provider built from the content module over the N0 set.
    return O0.get();
  }

  @Override
  public final ej1 c() {
    // Calls x40.b on the app-context module on each call, the same call a() makes for
    // requestTargeting.
    return x40.b(a);
  }

  @Override
  public final wf1 d() {
    // Delegates to the content module's n(); no provider field is involved.
    return h.n();
  }

  @Override
  public final ay e(y10 adSession, dy sessionManager) {
    // Both arguments pass through gc2.a before use. Each call returns a new tu that holds this
    // graph, both arguments and null as its last argument.
    gc2.a(adSession);
    gc2.a(sessionManager);
    return new tu(
        this,
        adSession,
        sessionManager,
        null);
  }

  /**
   * Calls jk1 with the network module, as field i does, but passes lt.a(gu.U(Y1)) directly, so the
   * Context is computed on every call.
   */
  public final Context n() {
    return jk1.a(b, lt.a(gu.U(Y1)));
  }

  /**
   * The direct form of provider V: the same kk1 class and network module, applied to
   * gu.V(Y1).get().
   */
  public final g.g.b.a.a.c0.b.c1 o() {
    return kk1.a(b, (ql) gu.V(Y1).get());
  }

  /**
   * Applies gr0 to R.get() on each call, the step that provider S performs over R.
   */
  public final ApplicationInfo p() {
    return gr0.b(R.get());
  }

  /**
   * Combines the app-context module with Y.get() through v40, the call-time form of provider Z.
   */
  public final String q() {
    return v40.a(a, Y.get());
  }
}
